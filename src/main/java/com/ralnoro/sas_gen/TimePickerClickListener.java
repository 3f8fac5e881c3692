/*
 * Click handler that opens an AlertDialog with a TimePicker preset from the dateAndtime activity's
 * stored 12-hour value. OK goes to TimePickerOkListener, which stores the new time, and Cancel
 * goes to DismissClickListener.
 */
package com.ralnoro.sas_gen;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.TimePicker;

final class TimePickerClickListener implements View.OnClickListener {
    final dateAndtime activity;

    TimePickerClickListener(dateAndtime activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This Dialog is not shown in this method; it is only handed to DismissClickListener for
        // the Cancel button.
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.timepickerlayout);
        dialog.setCancelable(true);
        AlertDialog.Builder alDialog = new AlertDialog.Builder(activity);

        //add the custom layout
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.timepickerlayout, null);

        final TimePicker timm = (TimePicker) dialogView.findViewById(R.id.timePicker);
        alDialog.setView(dialogView);
        int hour = 0, mins = 0;
        // values[1] looks like "h:m*p", where p is 1 for pm, so "7:05*1" becomes 19:05.
        String[] sp = activity.values[1].split("\\:");
        hour = Integer.valueOf(sp[0]);
        mins = Integer.valueOf(sp[1].split("\\*")[0]);

        // Conversion to 24-hour time: "12:30*1" stays 12 and "12:10*0" becomes 0.
        if(Integer.valueOf(sp[1].split("\\*")[1]) == 1) { // If pm
            if(hour < 12)
                hour +=12;
        } else { // If am
            if(hour == 12)
                hour = 0;
        }
        timm.setHour(hour);
        timm.setMinute(mins);
        // The picker takes the hour as 0 to 23 but displays it in 12-hour form.
        timm.setIs24HourView(false);
        alDialog.setPositiveButton("OK", new TimePickerOkListener(this,timm));
        alDialog.setNegativeButton("Cancel", new DismissClickListener(this,dialog));
        alDialog.show();

    }
}
