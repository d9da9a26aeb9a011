package com.midara.alarmclock.utils;

import android.content.Context;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * An initial-time setting chosen from a list; value "2" means a time of the user's own, picked
 * on timeListener through TimePickerDialog2 (DialogClickListener kind 0).
 */
public class CustomInitialTimePreference extends Preference {
    public final TimePicker timeListener;

    public CustomInitialTimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.timeListener = new TimePicker(context);
        this.timeListener.setIs24HourView(DateFormat.is24HourFormat(context));
    }

    public static void saveSelection(CustomInitialTimePreference preference, String value) {
        preference.persistString(value);
    }

    /** The time on timeListener in the device's time format. */
    public final String getTimeSummary() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, timeListener.getCurrentHour());
        calendar.set(Calendar.MINUTE, timeListener.getCurrentMinute());
        return DateFormat.getTimeFormat(getContext()).format(calendar.getTime());
    }
}
