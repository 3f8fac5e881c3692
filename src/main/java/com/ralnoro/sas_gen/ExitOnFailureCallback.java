/*
 * Snackbar callback used after a failed save; it closes the host screen of the given
 * SaveClickListener2.
 */
package com.ralnoro.sas_gen;

import android.support.design.widget.Snackbar;

final class ExitOnFailureCallback extends Snackbar.Callback {
    final SaveClickListener2 owner;

    ExitOnFailureCallback(SaveClickListener2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onShown(Snackbar snackbar) {
        // Because onShown forwards to onDismissed, the screen finishes the moment the failure
        // message appears.
        onDismissed(snackbar, DISMISS_EVENT_MANUAL);
    }

    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        owner.host.finish();
    }
}
