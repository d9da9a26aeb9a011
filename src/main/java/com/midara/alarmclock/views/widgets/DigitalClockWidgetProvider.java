/*
 * Builds one set of remote views for the digital clock widget and pushes it to every id given. The
 * time pattern follows the app's 12/24-hour setting, and the date pattern is arranged for the
 * default locale.
 */
package com.midara.alarmclock.views.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.midara.alarmclock.R;

import java.util.Locale;

import app.compat.Utility;
import app.text.TextFitter;

/**
 * Home-screen widget provider: the time, in the 12/24-hour form the app's setting picks, and the
 * date. AlarmStore counts its widgets and sends it ACTION_APPWIDGET_UPDATE.
 */
public class DigitalClockWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_digital_clock);
        String timePattern = Utility.useTwelveHourFormat(context) ? TextFitter.getTwelveHourPattern() : TextFitter.getTwentyFourHourPattern();
        // Both format setters get the same pattern, because a text clock picks one of the two by
        // the device's 24-hour setting; this way the app's choice shows either way.
        views.setCharSequence(R.id.widgetTextClockTime, "setFormat12Hour", timePattern);
        views.setCharSequence(R.id.widgetTextClockTime, "setFormat24Hour", timePattern);
        // The skeleton only names the fields; the locale decides their order and punctuation.
        String datePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEE, MMM d");
        views.setCharSequence(R.id.widgetTextClockDate, "setFormat12Hour", datePattern);
        views.setCharSequence(R.id.widgetTextClockDate, "setFormat24Hour", datePattern);
        // All the widget ids share these views, so one call updates them all.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
