/*
 * Opens a DatePickerDialog preset to today's date and routes the chosen date to an
 * EndDateSetListener, which fills in the logs screen's end date and button.
 */
package com.ralnoro.sas_gen;

import android.app.DatePickerDialog;
import android.icu.util.Calendar;
import android.view.View;
import android.widget.Button;

final class EndDateClickListener implements View.OnClickListener {
    final logsActivity activity;
    final Button button;

    EndDateClickListener(logsActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    public final void onClick(View v) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, which is what DatePickerDialog expects, so it is passed
        // through unchanged.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(this.activity, new EndDateSetListener(this), year, month, day).show();
    }
}
