/*
 * Snackbar callback that closes the host screen of the given SaveClickListener2 when the snackbar
 * is dismissed.
 */
package com.ralnoro.sas_gen;

import android.support.design.widget.Snackbar;

final class ExitOnDismissCallback extends Snackbar.Callback {
    final SaveClickListener2 owner;

    ExitOnDismissCallback(SaveClickListener2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onShown(Snackbar snackbar) {
        // Forwarding to onDismissed makes finish run as soon as the snackbar appears, not after it
        // times out.
        onDismissed(snackbar, DISMISS_EVENT_MANUAL);
    }

    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        owner.host.finish();
    }
}
