package com.midara.alarmclock.views.widgets;

import android.appwidget.AppWidgetProvider;

/**
 * Home-screen widget provider. AlarmStore counts its widgets and sends it
 * ACTION_APPWIDGET_UPDATE; drawing the widget is not part of this build.
 */
public class DigitalClockWidgetProvider extends AppWidgetProvider {
}
