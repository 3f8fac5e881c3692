/*
 * Dismisses the export activity's helper; ExportLogTask posts it through runOnUiThread when an
 * export ends.
 */
package com.ralnoro.sas_gen;

final class DismissDialogRunnable implements Runnable {
    @Override
    public final void run() {
        task.activity.helper.dismiss();
    }

    DismissDialogRunnable(final ExportLogTask task) {
        this.task = task;
    }

    final ExportLogTask task;
}
