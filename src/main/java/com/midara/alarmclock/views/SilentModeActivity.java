package com.midara.alarmclock.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Switch;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;

import app.compat.Utility;
import app.listeners.ThemedBaseActivity;

/**
 * The silent mode (do not disturb) screen. Silent mode is the period from prefDoNotDisturbStart
 * to prefDoNotDisturbEnd (epoch ms, 0 for unset) in the device-protected default preferences;
 * alarms and timers that fire inside it are skipped. The screen's own layout is not part of this
 * build.
 */
public class SilentModeActivity extends ThemedBaseActivity {
    public SharedPreferences preferences;
    public Switch doNotDisturbSwitch;
    public Calendar startCalendar = Calendar.getInstance();
    public Calendar endCalendar = Calendar.getInstance();

    /** True when the silent period is set and the given time lies within it (end exclusive). */
    public static boolean isSilentModeActive(Context context, long timeMillis) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.createDeviceProtectedStorageContext());
        long start = preferences.getLong("prefDoNotDisturbStart", 0L);
        long end = preferences.getLong("prefDoNotDisturbEnd", 0L);
        return start != 0 && start <= timeMillis && timeMillis < end;
    }

    /** Whether the switch may be toggled; nothing in the code restricts it. */
    public static boolean canChangeSettings(SilentModeActivity activity) {
        return true;
    }

    /** Stores the chosen period, from startCalendar to endCalendar. */
    public static void scheduleDoNotDisturb(SilentModeActivity activity, boolean flag) {
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putLong("prefDoNotDisturbStart", activity.startCalendar.getTimeInMillis());
        editor.putLong("prefDoNotDisturbEnd", activity.endCalendar.getTimeInMillis());
        editor.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(createDeviceProtectedStorageContext());
    }

    /** Shows the date of the calendar on the view, in the user's locale. */
    public final void showDate(TextView textView, Calendar calendar) {
        textView.setText(DateFormat.getDateInstance(DateFormat.MEDIUM, Utility.getSupportedLocaleForUser2(this)).format(calendar.getTime()));
    }

    /** Shows the switch state on the screen's views. */
    public final void updateViews() {
    }
}
