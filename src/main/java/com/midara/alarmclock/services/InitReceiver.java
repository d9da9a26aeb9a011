package com.midara.alarmclock.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alarm.listeners.InitTask;
import app.alarm.AlarmStore;
import app.alarm.TimerManager;
import app.alarm.ui2.AsyncWorker;
import power.WakeLocks;

/**
 * Receives boot, locked boot, package replacement, locale, time zone and exact-alarm permission
 * broadcasts. It takes the shared wake lock and hands the work to InitTask on the AsyncWorker
 * thread; InitTask finishes the broadcast and releases the lock (TaskRunnable 6).
 */
public class InitReceiver extends BroadcastReceiver {
    public AlarmStore alarmStore;
    public TimerManager timerManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        WakeLocks.acquire(context);
        AsyncWorker.post(new InitTask(this, context, action, getClass().getSimpleName(), System.currentTimeMillis(), goAsync()));
    }

    /** Created on first use and kept on the receiver, like timerManager. */
    public final AlarmStore getAlarmStore(Context context) {
        if (alarmStore == null) {
            alarmStore = new AlarmStore(context);
        }
        return alarmStore;
    }

    /**
     * The locked-boot step that InitTask runs before it stores the time zone and reschedules. The
     * code shows no work for it beyond those steps, so it does nothing.
     */
    public static void handleLockedBoot(Context context) {
    }
}
