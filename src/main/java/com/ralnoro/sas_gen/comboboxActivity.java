/*
 * Screen for editing a choice parameter. It parses the "obj" extra as JSON, uses its "name" as the
 * title and fills a spinner with the entries of its "array" string. It shows the "description" and
 * selects the entry whose index is stored in "value". The spinner, the object and the parsed array
 * then go to a ComboboxChangeListener on the floating button.
 */
package com.ralnoro.sas_gen;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class comboboxActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combobox);
        ActionBar actionBar;
        actionBar = getSupportActionBar();
        JSONObject obj = null;
        // The screen depends on this extra. Without it obj stays null, and the later obj.getString
        // calls have no object to read.
        if(getIntent().hasExtra("obj")){
            try {
                obj = new JSONObject(getIntent().getStringExtra("obj"));
                actionBar.setTitle(obj.getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONArray array = null;
        try {
            // The "array" field is a string holding the list, which MainActivity.toJsonArray turns
            // into a JSONArray.
            array = MainActivity.toJsonArray(obj.getString("array"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<String> stringList = new ArrayList<String>();
        // An entry that cannot be read is printed and left out, so every entry after it moves down
        // one position in the spinner.
        for (int i = 0; i < array.length(); i++) {
            try {
                stringList.add(array.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Spinner spinner = (Spinner) findViewById(R.id.combobox);
        TextView valueView = (TextView) findViewById(R.id.parameterDesc);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,stringList );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setBackgroundResource(R.drawable.dropdown);
        try {
            valueView.setText(obj.getString("description"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // "value" holds a decimal index into the list, so "2" selects the third entry.
            spinner.setSelection(Integer.parseInt(obj.getString("value")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // The listener gets the same array the spinner was filled from, so spinner positions match
        // array indices.
        fab.setOnClickListener(new ComboboxChangeListener(this, spinner, obj, array));
    }

}
