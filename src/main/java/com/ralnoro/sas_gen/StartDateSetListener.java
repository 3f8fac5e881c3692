/*
 * Records the start date picked in a DatePickerDialog on the logs screen: the button shows
 * month/day/year and startDate gets day, month, year.
 */
package com.ralnoro.sas_gen;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
    final StartDateClickListener owner;

    StartDateSetListener(StartDateClickListener owner) {
        this.owner = owner;
    }

    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        this.owner.button.setText("Start Date \n" + (month + 1) + "/" + day + "/" + year);
        Log.v("found", day + "-" + (month + 1) + "-" + year);
        // The month arrives 0-based, so 0 is stored as 1; the array is ordered day, month, year,
        // unlike the button text.
        this.owner.activity.startDate = new int[]{day, month + 1, year};
    }
}
