/*
 * On a save click, compares the four octet fields with the host's original octets as text. It
 * shows a message and stops when nothing changed or any field is empty. Otherwise it writes the
 * octets into the shared array and persists them with saveParameters and then writeFile("P"). Both
 * the success and the failure snackbar carry a callback that finishes the host screen once the
 * snackbar shows.
 */
package com.ralnoro.sas_gen;

import android.support.design.widget.Snackbar;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves four typed octets into MainActivity.parameterBytes, starting at the item's "normalIndex".
 */
final class SaveClickListener2 implements View.OnClickListener {
    final IP host;
    final JSONObject item;

    SaveClickListener2(IP host, JSONObject item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The comparison is by string, so typing "010" where the original is "10" counts as a
        // change.
        if (host.octet1View.getText().toString().equals(host.octets[0]) &&
                host.octet2View.getText().toString().equals(host.octets[1]) &&
                host.octet3View.getText().toString().equals(host.octets[2]) &&
                host.octet4View.getText().toString().equals(host.octets[3])) {
            Snackbar.make(view, "Value still the same", Snackbar.LENGTH_LONG).setAction("Action", null).show();
        } else if (host.octet1View.length() == 0 || host.octet2View.length() == 0 ||
                host.octet3View.length() == 0 || host.octet4View.length() == 0) {
            // An empty octet is no number: nothing is saved.
            Snackbar.make(view, "Failed to change!", Snackbar.LENGTH_LONG).setAction("Action", null).show();
        } else {
            // If "normalIndex" cannot be read, the exception is only printed and the octets are
            // written from index 0.
            int normalIndex = 0;
            try {
                normalIndex = Integer.valueOf(item.getString("normalIndex"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The four bytes go to normalIndex through normalIndex+3, so the array must have room
            // for them. The mask keeps the low 8 bits, so 200 is stored as byte -56, which reads
            // back as 200 when masked again.
            MainActivity.parameterBytes[normalIndex] = (byte) (Integer.valueOf(host.octet1View.getText().toString()) & 0xff);
            MainActivity.parameterBytes[normalIndex+1] = (byte) (Integer.valueOf(host.octet2View.getText().toString()) &0xff);
            MainActivity.parameterBytes[normalIndex+2] = (byte) (Integer.valueOf(host.octet3View.getText().toString()) & 0xff);
            MainActivity.parameterBytes[normalIndex+3] = (byte) (Integer.valueOf(host.octet4View.getText().toString()) & 0xff);
            String CurVal = host.octet1View.getText() + "." + host.octet2View.getText() + "." + host.octet3View.getText() + "." + host.octet4View.getText();
            String OldVal = host.octets[0] + "." + host.octets[1] + "." + host.octets[2] + "." + host.octets[3];
            try {
                // parameterBytes is already changed at this point. saveParameters runs before
                // writeFile("P"), and an exception from either shows the failure message.
                MainActivity.saveParameters();
                MainActivity.writeFile("P");
                // The ExitOnDismissCallback finishes the host as soon as this message is shown.
                Snackbar.make(view, host.item.getString("name") + " changed from " +
                        OldVal + " to " + CurVal + ", Disconnect device to update.", Snackbar.LENGTH_LONG).setAction("Action", null).addCallback(new ExitOnDismissCallback(this)).show();
            } catch (Exception e) {
                e.printStackTrace();
                // The failure path also closes the screen. The new bytes stay in parameterBytes in
                // memory.
                Snackbar.make(view, "Failed to change!", Snackbar.LENGTH_LONG).setAction("Action", null).addCallback(new ExitOnFailureCallback(this)).show();
            }

        }
    }
}
