/*
 * Edits an address-style setting that arrives as a JSON string in the "obj" intent extra. onCreate
 * puts the item's name in the action bar title and shows its description. It splits the item's
 * "value" on dots into four fields, each given a MinMaxIntFilter with bounds 0 and 255. The item
 * is then handed to a SaveClickListener2 on the floating button.
 */
package com.ralnoro.sas_gen;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class IP extends AppCompatActivity {

    TextView descriptionView;
    TextView octet1View;
    TextView octet2View;
    TextView octet3View;
    TextView octet4View;
    String[] octets;

    /**
     * Set only from the "obj" extra; the title, the description and the octets all come from it.
     */
    JSONObject item = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip);
        ActionBar actionBar = getSupportActionBar();
        descriptionView = (TextView) findViewById(R.id.ipdesc);

        if (getIntent().hasExtra("obj")) {
            try {
                item = new JSONObject(getIntent().getStringExtra("obj"));
                actionBar.setTitle(item.getString("name"));
                descriptionView.setText(item.getString("description"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        octets = new String[4];

        try {
            // The value must have four dot-separated parts, because the fields below read
            // octets[0] through octets[3], one part per field.
            octets = item.getString("value").split("\\.");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        octet1View = (TextView) findViewById(R.id.ip1);
        octet2View = (TextView) findViewById(R.id.ip2);
        octet3View = (TextView) findViewById(R.id.ip3);
        octet4View = (TextView) findViewById(R.id.ip4);

        octet1View.setFilters(new InputFilter[]{new MinMaxIntFilter(0, 255)});
        octet1View.setText(octets[0]);

        octet2View.setFilters(new InputFilter[]{new MinMaxIntFilter(0, 255)});
        octet2View.setText(octets[1]);

        octet3View.setFilters(new InputFilter[]{new MinMaxIntFilter(0, 255)});
        octet3View.setText(octets[2]);

        octet4View.setFilters(new InputFilter[]{new MinMaxIntFilter(0, 255)});
        octet4View.setText(octets[3]);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new SaveClickListener2(this, item));
    }
}
