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
        // The amount is values[0] only in the new dsr format and for a type other than
        // dsr_minutes_seconds; otherwise it is values[1].
        int amount = MainActivity.newDsrFormat && !this.owner.obj.optString("type").equals("dsr_minutes_seconds") ? 0 : 1;

        if (this.owner.values[amount].equals(this.owner.valueView.getText().toString()) && this.owner.values[1 - amount].equals(String.valueOf(this.owner.unitSpinner.getSelectedItemPosition()))) {
            Snackbar.make(view, "Value still the same", Snackbar.LENGTH_LONG).setAction("Action", null).show();
        } else {
            try {
                // If the key is missing, normalIndex stays 0.
                normalIndex = Integer.valueOf(this.owner.obj.getString("normalIndex")).intValue();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String before = "";
            String now = "";

            try {
                // In the old dsr format or for dsr_minutes_seconds, the number goes to normalIndex+1
                // and the spinner index to normalIndex. Otherwise the two slots are swapped.
                if (!MainActivity.newDsrFormat || this.owner.obj.getString("type").equals("dsr_minutes_seconds")) {
                    // Both % 256 and & 255 keep only the low 8 bits once cast to byte; 300 stores
                    // 44.
                    MainActivity.parameterBytes[normalIndex + 1] = (byte) (Integer.valueOf(this.owner.valueView.getText().toString()).intValue() % 256);
                    MainActivity.parameterBytes[normalIndex] = (byte) this.owner.unitSpinner.getSelectedItemPosition();
                    before = this.owner.values[1] + " " + this.owner.units[Integer.valueOf(this.owner.values[0]).intValue()];
                    now = this.owner.valueView.getText() + " " + this.owner.unitSpinner.getSelectedItem();
                } else {
                    MainActivity.parameterBytes[normalIndex] = (byte) ((Integer.valueOf(this.owner.valueView.getText().toString()).intValue() & 255));
                    MainActivity.parameterBytes[normalIndex + 1] = (byte) this.owner.unitSpinner.getSelectedItemPosition();
                    // This branch reads original in the opposite order from the branch above when
                    // building the before-text.
                    before = this.owner.values[0] + " " + this.owner.units[Integer.valueOf(this.owner.values[1]).intValue()];
                    now = this.owner.valueView.getText() + " " + this.owner.unitSpinner.getSelectedItem();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                // An empty amount is no number: nothing is saved.
                Snackbar.make(view, "Failed to change!", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                return;
            }

            try {
                // Save the parameters, then write file "P". An exception from either shows the
                // failure snackbar instead.
                MainActivity.saveParameters();
                MainActivity.writeFile("P");
                Snackbar.make(view, this.owner.obj.getString("name") + " changed from " + before + " to " + now + ", Disconnect device to update.", Snackbar.LENGTH_LONG).setAction("Action", null).addCallback(new SaveSuccessCallback(this)).show();
            } catch (Exception e) {
                e.printStackTrace();
                Snackbar.make(view, "Failed to change!", Snackbar.LENGTH_LONG).setAction("Action", null).addCallback(new SaveFailureCallback(this)).show();
            }
        }
    }
}
