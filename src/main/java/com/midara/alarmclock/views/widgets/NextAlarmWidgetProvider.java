package com.midara.alarmclock.views.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.midara.alarmclock.R;

import java.util.Locale;

import app.alarm.AlarmStore;
import app.alarm.NextTimerInfo;
import app.alarm.TimerManager;
import app.compat.Utility;

/**
 * Home-screen widget provider: the next alarm's day, time and label from the prefs that
 * AlarmStore.updateNextAlarmPrefs writes (or that no alarm is set), and the next timer from
 * TimerManager's. AlarmStore counts its widgets and sends it ACTION_APPWIDGET_UPDATE.
 */
public class NextAlarmWidgetProvider extends AppWidgetProvider {

    /** The time, with the app's 12/24-hour choice, after the skeleton's other fields ("EEE" gives "Wed 07:30"). */
    public static CharSequence formatTime(Context context, String skeleton, long timeMillis) {
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton + (Utility.useTwelveHourFormat(context) ? "h:mm a" : "HH:mm"));
        return DateFormat.format(pattern, timeMillis);
    }

    @Override
    public void onEnabled(Context context) {
        // AlarmStore drops the cached next alarm while no widget exists; the first widget has it written again.
        AlarmStore.triggerWidgetUpdate(context, true);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_next_alarm);
        NextTimerInfo alarm = AlarmStore.getNextAlarmInfo(context);
        if (alarm == null) {
            views.setTextViewText(R.id.widgetTextNextAlarm, context.getString(R.string.no_alarms_set));
            views.setViewVisibility(R.id.widgetTextNextAlarmLabel, View.GONE);
        } else {
            views.setTextViewText(R.id.widgetTextNextAlarm, formatTime(context, "EEE", alarm.timeMillis));
            // A snoozed alarm says so in place of its label.
            String label = alarm.snoozed ? context.getString(R.string.alarm_snoozed) : alarm.text;
            views.setTextViewText(R.id.widgetTextNextAlarmLabel, label);
            views.setViewVisibility(R.id.widgetTextNextAlarmLabel, label.isEmpty() ? View.GONE : View.VISIBLE);
        }
        NextTimerInfo timer = TimerManager.getNextTimerInfo(context);
        if (timer == null) {
            views.setViewVisibility(R.id.widgetTextNextTimer, View.GONE);
        } else {
            views.setTextViewText(R.id.widgetTextNextTimer, context.getString(R.string.widget_next_timer, formatTime(context, "", timer.timeMillis), timer.text));
            views.setViewVisibility(R.id.widgetTextNextTimer, View.VISIBLE);
        }
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
