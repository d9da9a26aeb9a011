package com.midara.alarmclock.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.alarm.SettingsManager;
import app.alarm.StopwatchManager;
import app.alarm.TimerManager;
import app.compat.ApiCompat;
import app.notification.StopwatchNotification;
import app.notification.TimerNotification;
import app.tasks.TaskRunnable;

/**
 * Keeps the ongoing notification of the running timer (id 2147483646) or, when no timer shows
 * one, of the running stopwatch (Integer.MAX_VALUE). TaskRunnable 9 is its 200 ms ticker: it
 * redraws the notification when its text changes and stops the service when nothing is left to
 * show or an alarm event is active.
 */
public class NotificationService extends Service {
    public static volatile boolean isRunning;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public TaskRunnable ticker;
    public TimerManager timerManager;

    /** The timer shown, or null when the stopwatch is shown. */
    public String timerId;
    /** The time the timer notification was first built; every rebuild passes it on. */
    public long timerName;
    public String timerText;
    public long timerRemainingMillis;
    public TimerNotification timerNotification;

    public boolean showStopwatch;
    /** The time the stopwatch notification was first built; every rebuild passes it on. */
    public long stopwatchName;
    public String stopwatchText;
    public long stopwatchElapsedMillis;
    public StopwatchNotification stopwatchNotification;

    /**
     * True when an ongoing notification is due: a running timer that shows notifications while the
     * timer setting is on, or a running stopwatch that shows them while the stopwatch setting is
     * on.
     */
    public static boolean shouldRun(Context context) {
        if (SettingsManager.getBooleanPref(context, "pref_timer_OngoingNotification")
                && new TimerManager(context).findNextActiveTimer() != null) {
            return true;
        }
        StopwatchManager stopwatch = StopwatchManager.getInstance(context);
        return SettingsManager.getBooleanPref(context, "pref_stopwatch_OngoingNotification")
                && stopwatch.stopwatchState == 1 && stopwatch.showNotifications == 1;
    }

    /**
     * Starts the service when an ongoing notification is due and nothing rings, as InitTask does
     * after a boot; the timer and stopwatch tabs call it when the user leaves them.
     */
    public static void startIfDue(Context context) {
        if (AlarmService.instance == null && shouldRun(context)) {
            ApiCompat.startForegroundServiceCompat(context, new Intent(context.getApplicationContext(), NotificationService.class));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ticker != null) {
            handler.removeCallbacks(ticker);
        }
        long now = System.currentTimeMillis();
        timerId = SettingsManager.getBooleanPref(this, "pref_timer_OngoingNotification") ? getTimerManager().findNextActiveTimer() : null;
        StopwatchManager stopwatch = getStopwatch();
        showStopwatch = SettingsManager.getBooleanPref(this, "pref_stopwatch_OngoingNotification") && stopwatch.showNotifications == 1;
        // A service started in the foreground must post its notification at once; the ticker
        // then keeps it up to date under the same id.
        if (timerId != null) {
            timerNotification = new TimerNotification(this, timerId);
            timerName = now;
            timerText = null;
            startForeground(2147483646, timerNotification.buildNotification(timerName));
        } else if (showStopwatch && stopwatch.stopwatchState == 1) {
            stopwatchNotification = new StopwatchNotification(this);
            stopwatchName = now;
            stopwatchText = null;
            startForeground(Integer.MAX_VALUE, stopwatchNotification.buildNotification(stopwatchName));
        } else {
            stopSelf();
            return START_NOT_STICKY;
        }
        ticker = new TaskRunnable(this, 9);
        handler.post(ticker);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public final TimerManager getTimerManager() {
        if (timerManager == null) {
            timerManager = new TimerManager(this);
        }
        return timerManager;
    }

    public final StopwatchManager getStopwatch() {
        return StopwatchManager.getInstance(this);
    }

    /** Stops the ticker and removes both ongoing notifications. */
    public final void cancelNotifications() {
        handler.removeCallbacksAndMessages(null);
        stopForeground(true);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(2147483646);
        manager.cancel(Integer.MAX_VALUE);
    }
}
