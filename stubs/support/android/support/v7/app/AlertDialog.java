// Stand-in for the support library's AlertDialog: its Builder is the platform's.
package android.support.v7.app;

import android.content.Context;

public final class AlertDialog {
    private AlertDialog() {
    }

    public static class Builder extends android.app.AlertDialog.Builder {
        /**
         * create() builds the platform's AlertDialog, not the support library's class.
         */
        public Builder(Context context) {
            super(context);
        }
    }
}
