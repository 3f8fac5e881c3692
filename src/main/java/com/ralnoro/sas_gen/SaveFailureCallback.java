package com.ralnoro.sas_gen;

import android.support.design.widget.Snackbar;

/**
 * Both onShown and onDismissed end by finishing the dsr screen, the same as on success.
 */
final class SaveFailureCallback extends Snackbar.Callback {
    final SaveClickListener owner;

    SaveFailureCallback(SaveClickListener owner) {
        this.owner = owner;
    }

    public final void onShown(Snackbar snackbar) {
        this.onDismissed(snackbar, DISMISS_EVENT_MANUAL);
    }

    public final void onDismissed(Snackbar snackbar, int event) {
        this.owner.owner.finish();
    }
}
