/*
 * Runnable that shows a long toast saying USB use is not permitted, using the application context
 * of the activity held by its UsbPermissionReceiver.
 */
package com.ralnoro.sas_gen;

import android.widget.Toast;

final class PermissionDeniedToast implements Runnable {
    final UsbPermissionReceiver receiver;

    PermissionDeniedToast(UsbPermissionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        Toast.makeText(this.receiver.activity.getApplicationContext(), "No Permission To Use USB", Toast.LENGTH_LONG).show();
    }
}
