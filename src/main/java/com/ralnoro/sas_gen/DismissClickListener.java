/*
 * Dismisses the Dialog it was built with, not the dialog passed to onClick, when its button is
 * pressed; its owner is a TimePickerClickListener.
 */
package com.ralnoro.sas_gen;

import android.app.Dialog;
import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final TimePickerClickListener owner;
    final Dialog dialog;

    DismissClickListener(TimePickerClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
