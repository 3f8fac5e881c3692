/*
 * Finishes the site or server editor as soon as its save-success snackbar shows, because onShown
 * calls onDismissed directly; the screen closes on display, not on dismissal.
 */
package com.ralnoro.sas_gen;

import android.support.design.widget.Snackbar;

final class SaveSuccessCallback2 extends Snackbar.Callback {
    @Override
    public final void onShown(Snackbar snackbar) {
        this.onDismissed(snackbar, DISMISS_EVENT_MANUAL);
    }

    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        this.parent.activity.finish();
    }

    SaveSuccessCallback2(final ServerSiteSaveListener parent) {
        this.parent = parent;
    }

    final ServerSiteSaveListener parent;
}
