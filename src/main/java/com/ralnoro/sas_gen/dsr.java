package com.ralnoro.sas_gen;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits a duration whose stored value is an amount and a unit index joined by "*".
 * The amount comes first only when MainActivity.newDsrFormat is set and the element's type is not
 * dsr_minutes_seconds; otherwise the unit index comes first.
 */
public class dsr extends AppCompatActivity {
    TextView descView, valueView;
    Spinner unitSpinner;
    JSONObject obj = null;
    String[] values;
    String[] units;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsr);
        ActionBar actionBar;
        actionBar = getSupportActionBar();
        if(getIntent().hasExtra("obj")){
            try {
                obj = new JSONObject(getIntent().getStringExtra("obj"));
                // For example, "30*1" of a dsr element with newDsrFormat gives amount 30 in unit
                // "Minute/s".
                values = obj.getString("value").split("\\*");
                Log.i("found", "splitedval " + Arrays.toString(values));
                actionBar.setTitle(obj.getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The unit index in the stored value is a position in this array: 0 seconds, 1 minutes, 2
        // hours.
        units = new String[] {"Second/s", "Minute/s", "Hour/s"};
        unitSpinner = (Spinner) findViewById(R.id.dsrdrop);
        valueView = (TextView) findViewById(R.id.dsrtext);
        descView = (TextView) findViewById(R.id.parameterdsrdesc);
        ArrayAdapter<String> unitSpinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, units);
        unitSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner.setBackgroundResource(R.drawable.dropdown);
        unitSpinner.setAdapter(unitSpinnerArrayAdapter);
        // amount first only with MainActivity.newDsrFormat and a type other than dsr_minutes_seconds
        if(MainActivity.newDsrFormat && !obj.optString("type").equals("dsr_minutes_seconds"))
            unitSpinner.setSelection(Integer.valueOf(values[1]));
        else
            unitSpinner.setSelection(Integer.valueOf(values[0]));
        try {
            descView.setText(obj.getString("description"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The filter is installed before setText, so the stored amount passes through it too, and
        // an amount outside 0..59 shows as empty. The limit is the same for every unit.
        valueView.setFilters(new InputFilter[]{ new MinMaxIntFilter(0,59)});
        if(MainActivity.newDsrFormat && !obj.optString("type").equals("dsr_minutes_seconds"))
            valueView.setText(values[0]);
        else
            valueView.setText(values[1]);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new SaveClickListener(this));
    }
}
