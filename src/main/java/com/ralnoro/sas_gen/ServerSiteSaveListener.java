/*
 * Saves a site id or website value edited in serverOrsiteName. The field text is written into the
 * parameter bytes at normalIndex, and MainActivity.saveParameters and writeFile("P") then persist
 * it. A snackbar with SaveSuccessCallback2 or SaveFailureCallback2 closes the screen after a
 * success or a failure.
 */
package com.ralnoro.sas_gen;

import android.support.design.widget.Snackbar;
import android.view.View;

import org.json.JSONException;

final class ServerSiteSaveListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        try {
            final String oldval = this.activity.item.getString("value");
            // The comparison uses upper-cased text, so typing "ab12" over a stored "AB12" counts
            // as unchanged.
            String valtoEnter = this.activity.valueEdit.getText().toString().toUpperCase();
            if (oldval.equals(valtoEnter)) {
                Snackbar.make(view, "Value still the same", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                return;
            }

            // For site ids the two bounds require a length of exactly maxBytes; websites skip the
            // length check.
            if (!this.activity.isWebsite && !(this.activity.valueEdit.getText().length() >= this.activity.maxBytes && this.activity.valueEdit.getText().length() <= this.activity.maxBytes)) {
                Snackbar.make(view, "Site id must be 6 digits", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }else {
                // The typed text is written, not its upper-cased form, and maxBytes is passed
                // along.
                MainActivity.writeString(this.activity.valueEdit.getText().toString(), this.activity.normalIndex, this.activity.maxBytes);

                try {
                    MainActivity.saveParameters();
                    MainActivity.writeFile("P");
                    Snackbar.make(view, this.activity.item.getString("name") + " changed from " + oldval + " to " + valtoEnter + ", Disconnect device to update.", Snackbar.LENGTH_LONG)
                            .setAction("Action", null)
                            .addCallback(new SaveSuccessCallback2(this)).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(view, "Failed to change!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null)
                            .addCallback(new SaveFailureCallback2(this)).show();
                }
            }
        } catch (JSONException e) {
            // A missing "value" in item ends the click here with only a stack trace.
            e.printStackTrace();
        }
    }

    ServerSiteSaveListener(final serverOrsiteName activity) {
        this.activity = activity;
    }

    final serverOrsiteName activity;
}
