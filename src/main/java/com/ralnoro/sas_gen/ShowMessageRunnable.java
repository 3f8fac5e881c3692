/*
 * Writes a status message into the logs activity's progress HUD, which must already be stored in
 * helper, as ShowLoadingRunnable does.
 */
package com.ralnoro.sas_gen;

import android.view.View;
import android.widget.TextView;

final class ShowMessageRunnable implements Runnable {
    final logsActivity activity;
    final String message;

    ShowMessageRunnable(logsActivity activity, String str) {
        this.activity = activity;
        this.message = str;
    }

    public final void run() {
        ProgressHud hud = this.activity.helper;
        String message = this.message;
        // A null or empty message leaves the HUD as it is; otherwise the message view is made
        // visible and redrawn with the text.
        if (message != null && message.length() > 0) {
            hud.findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView mTextView = (TextView) hud.findViewById(R.id.message);
            mTextView.setText(message);
            mTextView.invalidate();
        }
    }
}
