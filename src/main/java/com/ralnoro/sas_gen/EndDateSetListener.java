/*
 * Records the end date picked in a DatePickerDialog on the logs screen: the button shows
 * month/day/year and endDate gets day, month, year.
 */
package com.ralnoro.sas_gen;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

final class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
    final EndDateClickListener owner;

    EndDateSetListener(EndDateClickListener owner) {
        this.owner = owner;
    }

    public final void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
        this.owner.button.setText("End Date \n" + (monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
        // The picker month is 0-based, so 11 is stored as 12; the array is ordered day, month,
        // year, unlike the button text.
        this.owner.activity.endDate = new int[]{dayOfMonth, monthOfYear + 1, year};
        Log.v("found", dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
    }
}
