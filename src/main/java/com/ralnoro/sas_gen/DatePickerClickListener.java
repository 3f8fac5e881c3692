/*
 * Shows a date picker inside an AlertDialog, preset from the activity's values[0] string. The
 * month.day.year text is parsed into a Calendar and pushed into the picker. DatePickerOkListener
 * then saves the picked date, while DatePickerCancelListener gets the separate Dialog built here.
 */
package com.ralnoro.sas_gen;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;

import java.util.Calendar;

final class DatePickerClickListener implements View.OnClickListener {
    final dateAndtime activity;


    DatePickerClickListener(dateAndtime activity) {
        this.activity = activity;
    }

    /**
     * Opens a date picker preset to the date stored in values[0].
     */
    public final void onClick(View v) {
        // This Dialog is only handed to the Cancel listener; the picker the user sees lives in the
        // AlertDialog built below.
        Dialog dialog = new Dialog(this.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.datepickerlayout);
        dialog.setCancelable(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);

        View pickerView = this.activity.getLayoutInflater().inflate(R.layout.datepickerlayout, null);
        DatePicker datepicker = (DatePicker) pickerView.findViewById(R.id.datePicker);
        builder.setView(pickerView);

        // values[0] is expected as month.day.two-digit-year; "03.15.21" gives 15 March 2021.
        String date[] = this.activity.values[0].split("\\.");
        Calendar calendar = Calendar.getInstance();

        Integer year = Integer.valueOf("20" + date[2]);
        Integer month = Integer.valueOf(date[0]);
        Integer day = Integer.valueOf(date[1]);

        // the stored month is 1-based, Calendar months are 0-based
        calendar.set(year, month - 1, day);

        // Reading the fields back from Calendar lets it roll an out-of-range day forward, so a
        // stored day 31 in month 4 shows as day 1 of month 5.
        datepicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        builder.setPositiveButton("OK", new DatePickerOkListener(this, datepicker));
        builder.setNegativeButton("Cancel", new DatePickerCancelListener(this, dialog));
        builder.show();
    }
}
