package com.midara.alarmclock.utils;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import java.util.ArrayList;

import app.alarm.SettingsManager;

/**
 * The weekdays (1 Sunday to 7) on which the alarm reminder notification may show. Each day button
 * toggles through DayToggleListener kind 0, which saves days comma-separated under
 * pref_general_AlarmReminderNotificationDays.
 */
public class CustomAlarmReminderDaysPreference extends Preference {
    public final ArrayList<Integer> days = new ArrayList<>();

    public CustomAlarmReminderDaysPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        String stored = SettingsManager.getStringPref(context, "pref_general_AlarmReminderNotificationDays");
        if (stored != null) {
            for (String day : stored.split(",")) {
                if (!day.trim().isEmpty()) {
                    days.add(Integer.valueOf(day.trim()));
                }
            }
        }
    }
}
