/*
 * Broadcast receiver for the app's USB permission answer. A grant sets
 * MainActivity.permissionGranted and a connected status. A refusal sets a denied status and posts
 * PermissionDeniedToast on the UI thread.
 */
package com.ralnoro.sas_gen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UsbPermissionReceiver extends BroadcastReceiver {
    final MainActivity activity;

    UsbPermissionReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("com.ralnoro.sas_gen.USB_PERMISSION".equals(action)) {
            synchronized(this) {
                intent.getParcelableExtra("device");
                // A missing "permission" extra counts as a refusal, and only this branch sets the
                // flag to true.
                if(intent.getBooleanExtra("permission", false)) {
                    MainActivity.permissionGranted = true;
                    activity.statusText.setText("SAS Device Connected");
                } else {
                    activity.statusText.setText("Permission Denied");
                    Runnable showToast = new PermissionDeniedToast(this);
                    activity.runOnUiThread(showToast);
                }
            }
        }
    }

}
