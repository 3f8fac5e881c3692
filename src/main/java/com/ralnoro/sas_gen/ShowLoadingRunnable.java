/*
 * Shows a "Loading ... " progress HUD and keeps it in the logs activity's helper field, where
 * ShowMessageRunnable later reads it.
 */
package com.ralnoro.sas_gen;

final class ShowLoadingRunnable implements Runnable {
    final LoadClickListener owner;

    ShowLoadingRunnable(LoadClickListener owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.activity.helper = ProgressHud.showProgress(owner.activity, "Loading ... ");
    }
}
