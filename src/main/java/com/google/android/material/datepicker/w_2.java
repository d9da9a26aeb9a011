package com.google.android.material.datepicker;

import android.view.View;

import com.midara.alarmclock.R;

import app.alarm.SettingsManager;
import app.alarm.ui.AlertDialogBuilder;
import app.listeners.AlarmStatsTask;
import stats.AlarmStats;

/**
 * App code that the shrinker filed under a library package: the "details" link of the alarm
 * statistics, which shows how many alarms have rung in all (count) and how the stored alarms
 * divide up. Kind 1, with the AlarmStatsTask that loaded the counts as target, is the only kind
 * the app creates.
 */
public final class w_2 implements View.OnClickListener {
    public final int count;
    public final Object target;

    public w_2(int count, int kind, Object target) {
        this.count = count;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        AlarmStatsTask task = (AlarmStatsTask) target;
        AlarmStats counts = task.statsSettings;
        AlertDialogBuilder builder = new AlertDialogBuilder(task.activity, SettingsManager.getDialogTheme(task.activity));
        builder.setTitle(R.string.settings_general_alarm_stats_dialog_title);
        builder.setMessage(task.activity.getString(R.string.alarm_stats_details_message, count, counts.activeCount,
                counts.inactiveCount, counts.oneTimeCount, counts.repeatingCount, counts.calendarCount));
        builder.setPositiveButton(R.string.ok, null);
        builder.create().show();
    }
}
