/*
 * Activity for editing one text parameter, either a site ID or a website name, passed in the
 * intent as a JSON string under "obj". It reads the item's byte size and shows its value,
 * description and name. It limits input to nb_bytes characters with a character filter chosen by
 * type. Key presses go to SiteIdKeyListener and the button to ServerSiteSaveListener, both given
 * this activity.
 */
package com.ralnoro.sas_gen;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class serverOrsiteName extends AppCompatActivity {
    JSONObject item = null;
    /**
     * Length bounds are taken from nb_bytes. A SITEID gets nb_bytes as both minimum and maximum, a
     * website gets 0 to nb_bytes, and any other type leaves both at 0.
     */
    int minBytes, maxBytes;
    EditText valueEdit;
    String normalIndex;
    int position;
    TextView descriptionView;
    /**
     * When true, SiteNameFilter is chosen; otherwise AlphanumericFilter is used.
     */
    Boolean isWebsite = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_orsite_name);
        ActionBar ab = getSupportActionBar();
        try {
            // The activity needs the "obj" extra: without it, item stays null, which the later
            // getString calls do not allow.
            if(getIntent().hasExtra("obj")){
                item =   new JSONObject(getIntent().getStringExtra("obj"));
                // Defaults to 0 when the intent has no position.
                position = getIntent().getIntExtra("position",0);
                Log.i("found","position " + position);
                normalIndex = item.getString("normalIndex");
                if(item.getString("type").equals("SITEID")){
                    minBytes = Integer.valueOf(item.getString("nb_bytes"));
                    maxBytes = Integer.valueOf(item.getString("nb_bytes"));
                    isWebsite = false;
                } else if(item.getString("type").equals("website"))
                {
                    minBytes = 0;
                    maxBytes = Integer.valueOf(item.getString("nb_bytes"));
                    isWebsite = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        valueEdit = (EditText) findViewById(R.id.editText);
        descriptionView = (TextView) findViewById(R.id.iddesc);
        try {
            valueEdit.setText(item.getString("value"));
            descriptionView.setText(item.getString("description"));
            ab.setTitle(item.getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            valueEdit.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(Integer.valueOf(item.getString("nb_bytes")))
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InputFilter[] newFilters = null;
        if(isWebsite)
        {
            try {
                newFilters = new InputFilter[] {
                        new SiteNameFilter(this),
                        new InputFilter.LengthFilter(Integer.valueOf(item.getString("nb_bytes")))
                };
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
        {
            try {
                newFilters = new InputFilter[] {
                        new AlphanumericFilter(this),
                        new InputFilter.LengthFilter(Integer.valueOf(item.getString("nb_bytes")))
                };
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // setFilters replaces the whole array, so this pair (the character filter, then the
        // nb_bytes length cap) is what applies. For example, with nb_bytes 8 at most eight
        // characters are kept.
        valueEdit.setFilters(newFilters);
        // Key handling is in SiteIdKeyListener and saving is in ServerSiteSaveListener.
        valueEdit.setOnKeyListener(new SiteIdKeyListener(this));
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        fab.setOnClickListener(new ServerSiteSaveListener(this));
    }

}
