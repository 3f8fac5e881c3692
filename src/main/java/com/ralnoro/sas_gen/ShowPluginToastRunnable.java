/*
 * Runnable that shows a long toast asking the user to plug in the SAS device, using the activity
 * as context.
 */
package com.ralnoro.sas_gen;

import android.widget.Toast;

final class ShowPluginToastRunnable implements Runnable {
    final MainActivity activity;

    ShowPluginToastRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, "Plugin SAS Device", Toast.LENGTH_LONG).show();
    }
}
