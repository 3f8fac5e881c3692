/*
 * Screen for editing a time or a date-and-time parameter. It reads the "obj" extra, stores its
 * type and value in the values, type and obj fields, and shows the date button only for type
 * "datetime". Both picker listeners receive this activity instance.
 */
package com.ralnoro.sas_gen;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class dateAndtime extends AppCompatActivity {
    /**
     * Slot 1 holds the time part. For non-datetime types slot 0 stays null.
     */
    String[] values = new String[2];
    String type = "";
    JSONObject obj = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_andtime);
        ActionBar actionBar;
        actionBar = getSupportActionBar();
        if(getIntent().hasExtra("obj")){
            try {
                obj = new JSONObject(getIntent().getStringExtra("obj"));
                type = obj.getString("type");
                actionBar.setTitle(obj.getString("name"));
                if(type.equals("datetime")) {
                    // Split replaces the whole array, so "X_Y" gives {"X","Y"}. A value without
                    // "_" gives a single element.
                    values = obj.getString("value").split("\\_");
                } else {
                    values[1] = obj.getString("value");
                }
                Log.i("found", "splitedval " + Arrays.toString(values));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ImageView timebutton = (ImageView) findViewById(R.id.timebutton);
        ImageView datebutton = (ImageView) findViewById(R.id.datebutton);
        // type stays "" when there is no extra, which hides the date button.
        if(type.equals("datetime"))
            datebutton.setVisibility(View.VISIBLE);
        else
            datebutton.setVisibility(View.GONE);
        timebutton.setOnClickListener(new TimePickerClickListener(this));
        datebutton.setOnClickListener(new DatePickerClickListener(this));

    }

}
