/*
 * Handles OK on the time picker opened by TimePickerClickListener. It reads the picker's 24-hour
 * time and converts it to 12-hour form. It places the bytes according to the activity's
 * normalIndex and type, and finally asks the parameters screen's adapter to refresh its list.
 */
package com.ralnoro.sas_gen;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.TimePicker;

import java.io.IOException;

import org.json.JSONException;

/**
 * Writes the picked time to parameterBytes as hour, minute and am/pm bytes, then saves all
 * parameters.
 */
final class TimePickerOkListener implements DialogInterface.OnClickListener {
    final TimePickerClickListener parent;
    final TimePicker picker;

    TimePickerOkListener(TimePickerClickListener parent, TimePicker picker) {
        this.parent = parent;
        this.picker = picker;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Log.i("found","hour " + this.picker.getHour() + " minu " + this.picker.getMinute());

        // If normalIndex cannot be read, the index stays 0 and the bytes land at the start of
        // parameterBytes.
        int index = 0;
        try {
            index = Integer.valueOf(parent.activity.obj.getString("normalIndex")).intValue();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int hour12 = 0;
        int amPm = 0;
        int hour = this.picker.getHour();
        int minute = this.picker.getMinute();
        // Worked cases: hour 0 gives 12 am, 9 gives 9 am, 12 gives 12 pm and 15 gives 3 pm.
        if(hour > 12) {
            hour12 = hour - 12;
            amPm = 1;
        } else if(hour == 0) {
            hour12 = 12;
        } else {
            hour12 = hour;
            if(hour == 12) {
                hour12 = 12;
                amPm = 1;
            }
        }

        Log.i("found","hour " + hour12 + " tempam_pm " + amPm);
        // For "datetime" the time bytes sit three past normalIndex; for example, normalIndex 40
        // writes bytes 43, 44 and 45.
        index += parent.activity.type.equals("datetime")?3:0;
        MainActivity.parameterBytes[index] = (byte)hour12;
        MainActivity.parameterBytes[index + 1] = (byte)minute;
        MainActivity.parameterBytes[index + 2] = (byte)amPm;
        // Saved at once, then file "P" is written.
        try {
            MainActivity.saveParameters();
            MainActivity.writeFile("P");
        } catch (IOException e) {
            e.printStackTrace();
        }
        StringBuilder builder = new StringBuilder();
        String part;
        if(hour12 <= 9) {
            part = "0" + hour12;
        } else {
            part = "" + hour12;
        }

        StringBuilder timeBuilder = builder.append(part).append(":");
        if(minute <= 9) {
            part = "0" + minute;
        } else {
            part = "" + minute;
        }

        timeBuilder.append(part).append(" ").append(amPm == 0?"am":"pm");
        // activeInstance is the adapter published by the parameters activity, and notifying it
        // asks that list to redraw.
        parameters.activeInstance.notifyDataSetChanged();
    }
}
