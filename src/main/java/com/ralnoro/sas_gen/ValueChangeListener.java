/*
 * Saves a numeric parameter edited in normalActivity. The typed text is scaled by the precision
 * and stored little- or big-endian into MainActivity.parameterBytes at the parameter's
 * normalIndex, over nb_bytes bytes. The bytes are then persisted with saveParameters and
 * writeFile("P"). A snackbar reports the result, and its callback finishes the activity once it is
 * shown.
 */
package com.ralnoro.sas_gen;

import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class ValueChangeListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int index = 0;
        try {
            // If normalIndex is missing the index stays 0, so the bytes go to the start of the
            // array.
            index = Integer.valueOf(this.parameter.getString("normalIndex"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        int val = 0;
        // Precision n scales the typed value by 10^(n-1) and truncates. With "2", 1.5 becomes 15
        // and 2.57 becomes 25. Any other precision needs a whole number; an empty field or a
        // decimal there saves nothing.
        try {
            if (this.precision.equals("2")) {
                val = (int) (10 * Double.valueOf(this.valueView.getText().toString()));
            } else if (this.precision.equals("3")) {
                val = (int) (100 * Double.valueOf(this.valueView.getText().toString()));
            } else if (this.precision.equals("4")) {
                val = (int) (1000 * Double.valueOf(this.valueView.getText().toString()));
            } else val = Integer.valueOf(this.valueView.getText().toString());
        } catch (NumberFormatException e) {
            Snackbar.make(view, "Failed to change!", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            return;
        }
        try {
            // Values wider than nb_bytes are cut to their low bytes, so 300 with "1" stores 44.
            if (this.parameter.getString("nb_bytes").equals("1")) {
                MainActivity.parameterBytes[index] = (byte) (((val >> 0) & 0xff));
            } else if (this.parameter.getString("nb_bytes").equals("2")) {
                MainActivity.parameterBytes[index] = (byte) (((val >> 0) & 0xff));
                MainActivity.parameterBytes[index + 1] = (byte) (((val >> 8) & 0xff));
                String log = "val " + val + " b1 " + (((val >> 0) & 0xff)) + " b2 " + (((val >> 8) & 0xff));

                Log.v("found", log);
            } else {
                if (MainActivity.littleEndian) {
                    MainActivity.parameterBytes[index] = (byte) (((val >> 0) & 0xff));
                    MainActivity.parameterBytes[index + 1] = (byte) (((val >> 8) & 0xff));
                    MainActivity.parameterBytes[index + 2] = (byte) (((val >> 16) & 0xff));
                    MainActivity.parameterBytes[index + 3] = (byte) (((val >> 24) & 0xff));
                }else{
                    MainActivity.parameterBytes[index] = (byte) (((val >> 24) & 0xff));
                    MainActivity.parameterBytes[index + 1] = (byte) (((val >> 16) & 0xff));
                    MainActivity.parameterBytes[index + 2] = (byte) (((val >> 8) & 0xff));
                    MainActivity.parameterBytes[index + 3] = (byte) (((val >> 0) & 0xff));

                }
            }
        } catch (JSONException e) {
            // A JSON failure here is only printed, and the save below still runs.
            e.printStackTrace();
        }
        try {
            MainActivity.saveParameters();
            MainActivity.writeFile("P");
            try {
                // The message shows the stored "value" and the scaled int, so 1.5 at precision "2"
                // reads as 15.
                Snackbar.make(view, this.parameter.getString("name") + " changed from " + this.parameter.getString("value") + " to " + val + ", Disconnect device to update.", Snackbar.LENGTH_LONG)
                        .setAction("Action", null)
                        .addCallback(new SuccessFinishCallback(this)).show();
            } catch (Exception e) {
                // If name or value is missing, the snackbar is skipped and the activity stays
                // open.
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A save or write failure also closes the activity, through FailureFinishCallback.
            Snackbar.make(view, "Failed to change!", Snackbar.LENGTH_LONG)
                    .setAction("Action", null)
                    .addCallback(new FailureFinishCallback(this)).show();
        }
    }

    ValueChangeListener(final normalActivity activity, JSONObject jsonObject, String string, TextView textView) {
        this.activity = activity;
        this.parameter = jsonObject;
        this.precision = string;
        this.valueView = textView;
    }

    final normalActivity activity;
    final JSONObject parameter;
    final String precision;
    /**
     * This is the field whose text is parsed on each click.
     */
    final TextView valueView;
}
