/*
 * Click handler for a combobox parameter screen. It compares the spinner position with the item's
 * stored option index and writes a changed position into MainActivity.parameterBytes at the item's
 * normalIndex. It then saves the parameters, writes file "P" and reports the result in a Snackbar.
 * The success and failure messages carry callbacks that finish the activity, while an unchanged
 * value only shows a message.
 */
package com.ralnoro.sas_gen;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Spinner;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ComboboxChangeListener implements View.OnClickListener {
    final comboboxActivity activity;
    final Spinner spinner;
    final JSONObject item;
    final JSONArray options;

    ComboboxChangeListener(comboboxActivity activity, Spinner spinner, JSONObject item, JSONArray options) {
        this.activity = activity;
        this.spinner = spinner;
        this.item = item;
        this.options = options;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The item's "value" string is the index of the current option, so a spinner left on
            // that index changes nothing.
            if(spinner.getSelectedItemPosition() != Integer.valueOf(item.getString("value"))) {
                // The position is masked to one byte, so position 3 stores 3 while position 300
                // would store 44.
                MainActivity.parameterBytes[Integer.valueOf(item.getString("normalIndex"))] = (byte)(spinner.getSelectedItemPosition() & 255);

                try {
                    MainActivity.saveParameters();
                    MainActivity.writeFile("P");
                    Snackbar.make(view, item.getString("name") + " changed from " + options.get(Integer.valueOf(item.getString("value"))) + " to " + spinner.getSelectedItem().toString() + ", Disconnect device to update.", Snackbar.LENGTH_LONG).setAction("Action", null).addCallback(new ChangeSuccessCallback(this)).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Snackbar.make(view, "Failed to change!", Snackbar.LENGTH_LONG).setAction("Action", null).addCallback(new ChangeFailureCallback(this)).show();
                }
            } else {
                Snackbar.make(view, "Value still the same", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
