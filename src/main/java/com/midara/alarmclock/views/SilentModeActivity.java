package com.midara.alarmclock.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.midara.alarmclock.R;

import java.text.DateFormat;
import java.util.Calendar;

import app.alarm.ui.DispatchingClickListener;
import app.alarm.ui2.ToastUtils;
import app.compat.Utility;
import app.listeners.DateTimePickerClickListener;
import app.listeners.ThemedBaseActivity;
import app.listeners.ToggleCheckedListener;
import app.text.TextFitter;

/**
 * The silent mode (do not disturb) screen. Silent mode is the period from prefDoNotDisturbStart
 * to prefDoNotDisturbEnd (epoch ms, 0 for unset) in the device-protected default preferences;
 * alarms and timers that fire inside it are skipped.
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

    /** Whether the period may be stored: it must end after it starts, in the future; else says so. */
    public static boolean canChangeSettings(SilentModeActivity activity) {
        if (activity.endCalendar.after(activity.startCalendar) && activity.endCalendar.getTimeInMillis() > System.currentTimeMillis()) {
            return true;
        }
        ToastUtils.showErrorToast(activity, activity.getString(R.string.silent_mode_invalid_range), true);
        return false;
    }

    /** Stores the chosen period, from startCalendar to endCalendar; updated is true for a change of a period already on. */
    public static void scheduleDoNotDisturb(SilentModeActivity activity, boolean updated) {
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putLong("prefDoNotDisturbStart", activity.startCalendar.getTimeInMillis());
        editor.putLong("prefDoNotDisturbEnd", activity.endCalendar.getTimeInMillis());
        editor.apply();
        if (updated) {
            ToastUtils.showToast(activity, activity.getString(R.string.do_not_disturb_updated), false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeAndLayout(R.layout.activity_silent_mode, R.id.toolbarSilentMode, true);
        preferences = PreferenceManager.getDefaultSharedPreferences(createDeviceProtectedStorageContext());
        long start = preferences.getLong("prefDoNotDisturbStart", 0L);
        long end = preferences.getLong("prefDoNotDisturbEnd", 0L);
        doNotDisturbSwitch = findViewById(R.id.switchSilentMode);
        // A period that is set and not over shows as on; otherwise it proposes the next hour.
        if (start != 0 && end > System.currentTimeMillis()) {
            startCalendar.setTimeInMillis(start);
            endCalendar.setTimeInMillis(end);
            doNotDisturbSwitch.setChecked(true);
        } else {
            endCalendar.add(Calendar.HOUR_OF_DAY, 1);
        }
        int[] views = {R.id.textViewSilentModeStartDate, R.id.textViewSilentModeStartTime, R.id.textViewSilentModeEndDate, R.id.textViewSilentModeEndTime};
        for (int mode = 0; mode < views.length; mode++) {
            TextView view = findViewById(views[mode]);
            Calendar calendar = mode < 2 ? startCalendar : endCalendar;
            if (mode % 2 == 0) {
                showDate(view, calendar);
            } else {
                view.setText(TextFitter.formatTime(Utility.getSupportedLocaleForUser(this), calendar.getTimeInMillis(), Utility.useTwelveHourFormat(this)));
            }
            view.setOnClickListener(new DateTimePickerClickListener(this, view, mode));
        }
        findViewById(R.id.linearLayoutSilentModeToggle).setOnClickListener(new DispatchingClickListener(this, 12));
        CheckBox notifications = findViewById(R.id.checkBoxSilentModeNotifications);
        notifications.setChecked(preferences.getBoolean("prefDoNotDisturbNotificationsEnabled", true));
        notifications.setOnCheckedChangeListener(new ToggleCheckedListener(this, 2));
        updateViews();
    }

    /** Shows the date of the calendar on the view, in the user's locale. */
    public final void showDate(TextView textView, Calendar calendar) {
        textView.setText(DateFormat.getDateInstance(DateFormat.MEDIUM, Utility.getSupportedLocaleForUser(this)).format(calendar.getTime()));
    }

    /** Shows the switch state on the screen's views: the period and its option are dimmed while it is off. */
    public final void updateViews() {
        float alpha = doNotDisturbSwitch.isChecked() ? 1f : 0.5f;
        for (int id : new int[] {R.id.textViewSilentModeStartDate, R.id.textViewSilentModeStartTime, R.id.textViewSilentModeEndDate, R.id.textViewSilentModeEndTime, R.id.checkBoxSilentModeNotifications}) {
            findViewById(id).setAlpha(alpha);
        }
    }
}
