/*
 * Starts a log export: a click first posts ShowLoadingRunnable to the UI thread, then runs an
 * ExportLogTask with an empty string argument.
 */
package com.ralnoro.sas_gen;

import android.view.View;

final class LoadClickListener implements View.OnClickListener {
    final logsActivity activity;

    LoadClickListener(logsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.runOnUiThread(new ShowLoadingRunnable(this));
        (new ExportLogTask(this.activity)).execute("");
    }
}
