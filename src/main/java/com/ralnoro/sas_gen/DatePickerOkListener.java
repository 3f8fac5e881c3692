/*
 * Saves the date chosen in the date picker into MainActivity.parameterBytes at the item's
 * normalIndex, then persists the bytes and writes file "P". It also parses the activity's
 * values[1] time string and converts its hour to a 24-hour count.
 */
package com.ralnoro.sas_gen;

import android.content.DialogInterface;
import android.widget.DatePicker;

import java.io.IOException;

import org.json.JSONException;

final class DatePickerOkListener implements DialogInterface.OnClickListener {
    final DatePickerClickListener owner;
    final DatePicker picker;

    DatePickerOkListener(DatePickerClickListener owner, DatePicker picker) {
        this.owner = owner;
        this.picker = picker;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // If "normalIndex" is missing from the JSON, the stack trace is printed and the date is
        // written starting at index 0.
        int normalIndex = 0;
        try {
            normalIndex = Integer.valueOf(this.owner.activity.obj.getString("normalIndex")).intValue();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The layout at normalIndex is day, month 1..12, then year minus 2000; 15 March
        // 2021 stores 15, 3, 21.
        MainActivity.parameterBytes[normalIndex + 1] = (byte) (this.picker.getMonth() + 1);
        MainActivity.parameterBytes[normalIndex] = (byte) this.picker.getDayOfMonth();
        MainActivity.parameterBytes[normalIndex + 2] = (byte) (this.picker.getYear() - 2000);
        // An IOException from saveParameters or writeFile("P") is only printed; the new bytes stay
        // in parameterBytes and no error reaches the user.
        try {
            MainActivity.saveParameters();
            MainActivity.writeFile("P");
        } catch (IOException e) {
            e.printStackTrace();
        }
        String dateString = (this.picker.getDayOfMonth() <= 9 ? "0" + this.picker.getDayOfMonth() : Integer.valueOf(this.picker.getDayOfMonth())) + "/" + (this.picker.getMonth() + 1 <= 9 ? "0" + (this.picker.getMonth() + 1) : Integer.valueOf(this.picker.getMonth() + 1)) + "/" + (this.picker.getYear() - 2000);
        String timeOfDay = this.owner.activity.values[1];

        // values[1] is expected as hours:minutes*flag, with flag 1 for pm; "7:05*1" gives
        // 19:05.
        String tempTime[] = timeOfDay.split("\\:");
        String hours_string = tempTime[0];
        int minutes = Integer.valueOf(tempTime[1].split("\\*")[0]).intValue();
        int am_pm = Integer.valueOf(tempTime[1].split("\\*")[1]).intValue();

        int hours = Integer.valueOf(hours_string).intValue();
        boolean isPM = am_pm == 1;

        // Twelve-hour to 24-hour conversion: pm adds 12 only below 12, so 12 pm stays 12; am maps
        // 12 to 0, so 12 am becomes hour 0.
        if (isPM) {
            if (hours < 12) {
                hours += 12;
            }
        } else if (hours == 12) {
            hours = 0;
        }

        String timeString = "" + (hours <= 9 ? "0" + hours : Integer.valueOf(hours)) + ":" + (minutes <= 9 ? "0" + minutes : Integer.valueOf(minutes)) + " " + (am_pm == 0 ? "am" : "pm");

    }
}
