package com.midara.alarmclock.views.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.midara.alarmclock.R;

import app.alarm.AlarmStore;
import app.alarm.NextTimerInfo;

/**
 * Home-screen widget provider of one cell: the next alarm's time and weekday from the prefs that
 * AlarmStore.updateNextAlarmPrefs writes, or that no alarm is set. AlarmStore counts its widgets
 * and sends it ACTION_APPWIDGET_UPDATE.
 */
public class OneByOneWidgetProvider extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
        // AlarmStore drops the cached next alarm while no widget exists; the first widget has it written again.
        AlarmStore.triggerWidgetUpdate(context, true);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_one_by_one);
        NextTimerInfo alarm = AlarmStore.getNextAlarmInfo(context);
        if (alarm == null) {
            views.setTextViewText(R.id.widgetTextOneByOneTime, context.getString(R.string.no_alarms_set));
            views.setViewVisibility(R.id.widgetTextOneByOneDay, View.GONE);
        } else {
            views.setTextViewText(R.id.widgetTextOneByOneTime, NextAlarmWidgetProvider.formatTime(context, "", alarm.timeMillis));
            views.setTextViewText(R.id.widgetTextOneByOneDay, DateFormat.format("EEE", alarm.timeMillis));
            views.setViewVisibility(R.id.widgetTextOneByOneDay, View.VISIBLE);
        }
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
