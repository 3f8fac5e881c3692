package com.ralnoro.sas_gen;

import android.support.design.widget.Snackbar;
import android.view.View;

import java.io.IOException;

/**
 * Calls connectDevice unless the device is both attached and connected. An IOException from that
 * call is printed and shown as a failure.
 */
final class ConnectClickListener implements View.OnClickListener {
    final MainActivity activity;

    ConnectClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (MainActivity.deviceAttached && MainActivity.deviceConnected) {
            Snackbar.make(view, "SAS Device already connected", Snackbar.LENGTH_LONG).setAction("Action", null).show();
        } else {
            try {
                activity.connectDevice();
            } catch (IOException e) {
                e.printStackTrace();
                Snackbar.make(view, "Failed to connect SAS Device", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        }
    }
}
