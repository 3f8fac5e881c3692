package com.ralnoro.sas_gen;

import android.support.design.widget.Snackbar;
import android.view.View;

import org.json.JSONException;

final class SaveClickListener implements View.OnClickListener {
    final dsr owner;

    SaveClickListener(dsr owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        int normalIndex = 0;

        if (this.owner.original[0].equals(this.owner.valueView.getText()) && this.owner.original[1].equals(this.owner.spinner.getSelectedItemPosition())) {
            Snackbar.a(view, "Value still the same").a("Action").a();
        } else {
            try {
                // If the key is missing, normalIndex stays 0.
                normalIndex = Integer.valueOf(this.owner.setting.getString("normalIndex")).intValue();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String before = "";
            String now = "";

            try {
                // When disconnected or for dsr_minutes_seconds, the number goes to normalIndex+1
                // and the spinner index to normalIndex. Otherwise the two slots are swapped.
                if (!MainActivity.isConnected || this.owner.setting.getString("type").equals("dsr_minutes_seconds")) {
                    // Both % 256 and & 255 keep only the low 8 bits once cast to byte; 300 stores
                    // 44.
                    MainActivity.payload[normalIndex + 1] = (byte) (Integer.valueOf(this.owner.valueView.getText().toString()).intValue() % 256);
                    MainActivity.payload[normalIndex] = (byte) this.owner.spinner.getSelectedItemPosition();
                    before = this.owner.original[1] + " " + this.owner.options[Integer.valueOf(this.owner.original[0]).intValue()];
                    now = this.owner.valueView.getText() + " " + this.owner.spinner.getSelectedItem();
                } else {
                    MainActivity.payload[normalIndex] = (byte) ((Integer.valueOf(this.owner.valueView.getText().toString()).intValue() & 255));
                    MainActivity.payload[normalIndex + 1] = (byte) this.owner.spinner.getSelectedItemPosition();
                    // This branch reads original in the opposite order from the branch above when
                    // building the before-text.
                    before = this.owner.original[0] + " " + this.owner.options[Integer.valueOf(this.owner.original[1]).intValue()];
                    now = this.owner.valueView.getText() + " " + this.owner.spinner.getSelectedItem();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // Send the payload, then the "P" command. An exception from either shows the
                // failure snackbar instead.
                MainActivity.sendData();
                MainActivity.sendCommand("P");
                Snackbar.a(view, this.owner.setting.getString("name") + " changed from " + before + " to " + now + ", Disconnect device to update.").a("Action").a(new SaveSuccessCallback(this)).a();
            } catch (Exception e) {
                e.printStackTrace();
                Snackbar.a(view, "Failed to change!").a("Action").a(new SaveFailureCallback(this)).a();
            }
        }
    }
}
