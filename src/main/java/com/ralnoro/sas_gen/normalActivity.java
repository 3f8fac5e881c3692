/*
 * Shows one editable parameter passed as a JSON string in the "obj" extra. Its name becomes the
 * action bar title, its description fills the text view, and its value fills a numeric field whose
 * input filter and scaling follow the format code. The floating button hands the object, the
 * format and the field to ValueChangeListener.
 */
package com.ralnoro.sas_gen;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class normalActivity extends AppCompatActivity {

    TextView descView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal);
        ActionBar ab = getSupportActionBar();
        descView = (TextView) findViewById(R.id.standarddesc);
        JSONObject curr = null;
        if (getIntent().hasExtra("obj")) {
            try {
                curr = new JSONObject(getIntent().getStringExtra("obj"));
                ab.setTitle(curr.getString("name"));
                descView.setText(curr.getString("description"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject obj = curr;
        final TextView editV = (TextView) findViewById(R.id.editValue);
        String type = "";
        try {
            String value = obj.getString("value");
            // Formats 2, 3 and 4 take a decimal point.
            editV.setInputType(InputType.TYPE_CLASS_NUMBER | (obj.getString("format").matches("[234]") ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0));
            // type is set inside the try, so when a read before it throws, it stays empty and the
            // listener gets an empty type.
            type = obj.getString("format");

            // Formats 2, 3 and 4 hold a scaled integer, so value "1234" shows as 123.4, 12.34 or
            // 1.234. min and max go to MinMaxDoubleFilter as given, with no scaling. Any other
            // format gets whole-number bounds.
            if (type.equals("2")) {
                editV.setFilters(new InputFilter[]{new MinMaxDoubleFilter(Double.valueOf(obj.getString("min")), Double.valueOf(obj.getString("max")))});
                value = String.valueOf(Integer.valueOf(obj.getString("value")) / 10.0);
            } else if (type.equals("3")) {
                editV.setFilters(new InputFilter[]{new MinMaxDoubleFilter(Double.valueOf(obj.getString("min")), Double.valueOf(obj.getString("max")))});

                value = String.valueOf(Integer.valueOf(obj.getString("value")) / 100.0);
            } else if (type.equals("4")) {
                editV.setFilters(new InputFilter[]{new MinMaxDoubleFilter(Double.valueOf(obj.getString("min")), Double.valueOf(obj.getString("max")))});

                value = String.valueOf(Integer.valueOf(obj.getString("value")) / 1000.0);
            } else
                editV.setFilters(new InputFilter[]{new MinMaxIntFilter(Integer.valueOf(obj.getString("min")), Integer.valueOf(obj.getString("max")))});
            Log.v("found", "vall " + value);

            editV.setText(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new ValueChangeListener(this, obj, type, editV));
    }
}
