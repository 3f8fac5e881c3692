/*
 * Snackbar callback for a failed save: onShown calls onDismissed at once, so the activity of the
 * owning ComboboxChangeListener finishes as soon as the message appears.
 */
package com.ralnoro.sas_gen;

import android.support.design.widget.Snackbar;

final class ChangeFailureCallback extends Snackbar.Callback {
    final ComboboxChangeListener parent;

    ChangeFailureCallback(ComboboxChangeListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onShown(Snackbar snackbar) {
        this.onDismissed(snackbar, DISMISS_EVENT_MANUAL);
    }

    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        this.parent.activity.finish();
    }
}
