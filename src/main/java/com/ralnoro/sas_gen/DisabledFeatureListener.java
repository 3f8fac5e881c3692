package com.ralnoro.sas_gen;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Handles click events for disabled features by displaying an appropriate
 * snackbar message.
 */
final class DisabledFeatureListener implements View.OnClickListener {
    final MainActivity activity;

    DisabledFeatureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Shows the same message whichever view was clicked.
        Snackbar.make(v, "Disabled feature!", Snackbar.LENGTH_LONG).setAction("Action", null).show();
    }
}
