/*
 * Closes a stored Dialog when the date picker's Cancel button is pressed, ignoring the dialog and
 * button index passed to onClick.
 */
package com.ralnoro.sas_gen;

import android.app.Dialog;
import android.content.DialogInterface;

final class DatePickerCancelListener implements DialogInterface.OnClickListener {
    final DatePickerClickListener owner;
    final Dialog dialog;

    DatePickerCancelListener(DatePickerClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
