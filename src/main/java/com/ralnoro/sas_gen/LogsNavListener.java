/*
 * Opens the logs screen on click, but only when MainActivity's static deviceConnected and
 * deviceReady flags are both set; otherwise it shows a long snackbar. The activity's
 * loadDeviceData is called with MainActivity.deviceData before the start, so an IOException or
 * JSONException there only prints a trace and the screen is not opened.
 */
package com.ralnoro.sas_gen;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.view.View;

import java.io.IOException;

import org.json.JSONException;

/**
 * Opens the logs screen after loading the device data, or shows a snackbar
 * when no device is connected.
 */
final class LogsNavListener implements View.OnClickListener {
    /**
     * Used both as the context for the Intent and to load the data.
     */
    final MainActivity activity;

    LogsNavListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (MainActivity.deviceConnected && MainActivity.deviceReady) {
            try {
                activity.loadDeviceData(MainActivity.deviceData);
                Intent intent = new Intent(activity, logsActivity.class);
                activity.startActivity(intent);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Snackbar.make(v, "No Contoso Device is connected", Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }
    }
}
