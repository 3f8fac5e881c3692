/*
 * Snackbar callback for a successful save: once shown it runs onDismissed itself, which finishes
 * the owning ComboboxChangeListener's activity without waiting out the long display time.
 */
package com.ralnoro.sas_gen;

import android.support.design.widget.Snackbar;

final class ChangeSuccessCallback extends Snackbar.Callback {
    final ComboboxChangeListener parent;

    ChangeSuccessCallback(ComboboxChangeListener parent) {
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
