package com.midara.alarmclock.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import alarm.listeners.InternalEventTask;
import app.alarm.StopwatchManager;
import app.alarm.TimerManager;
import app.alarm.ui2.AsyncWorker;
import app.alarm.ui2.MusicPlayer;
import app.alarm.ui2.ToastUtils;

/**
 * Receives the actions of the app's own notifications: skip or deactivate an upcoming alarm
 * (UpcomingAlarmNotification), and pause, add a minute to or close the ongoing timer and stopwatch
 * notifications (TimerNotification, StopwatchNotification). The alarm actions run in
 * InternalEventTask, which finishes the broadcast. SpeakShutdownTask speaks a dismissed message
 * through textToSpeech and ends in restoreVolumeAndFinish.
 */
public class InternalEventReceiver extends BroadcastReceiver {
    public static int eventCount;
    public TextToSpeech textToSpeech;
    public boolean speechFinished;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        String name = intent.getStringExtra("intentExtraName");
        switch (action) {
            case "alarmActionDeactivate":
                AsyncWorker.post(new InternalEventTask(this, context, name, goAsync(), 0));
                break;
            case "alarmActionSkip":
                AsyncWorker.post(new InternalEventTask(this, context, name, goAsync(), 1));
                break;
            case "timerActionPause": {
                TimerManager timerManager = new TimerManager(context);
                // Pausing banks the run time since the last start, so it applies only while the
                // timer runs.
                if (Boolean.valueOf(TimerManager.getTimerValue(name, "isActive"))) {
                    timerManager.pauseTimer(false, name, System.currentTimeMillis());
                }
                break;
            }
            case "timerActionAddMinute":
                new TimerManager(context).addMinute(name, true);
                break;
            case "timerActionDelete":
                // Closing the notification turns the timer's notifications off; the timer runs on.
                new TimerManager(context).setTimerValue(name, "showNotifications", 0, false);
                break;
            case "stopwatchActionPause": {
                StopwatchManager stopwatch = StopwatchManager.getInstance(context);
                // State 1 is running; pause must only be called then.
                if (stopwatch.stopwatchState == 1) {
                    stopwatch.pause(System.currentTimeMillis());
                }
                break;
            }
            case "stopwatchActionLap":
                StopwatchManager.getInstance(context).addLapTime();
                break;
            case "stopwatchActionDelete": {
                StopwatchManager stopwatch = StopwatchManager.getInstance(context);
                stopwatch.showNotifications = 0;
                stopwatch.saveInt(0, "showNotifications");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Ends the dismissed message, spoken, failed or timed out (the first of these): puts the alarm
     * stream volume back, shuts the engine down and finishes the broadcast.
     */
    public synchronized void restoreVolumeAndFinish(AudioManager audioManager, BroadcastReceiver.PendingResult pendingResult, int streamVolume) {
        if (speechFinished) {
            return;
        }
        speechFinished = true;
        MusicPlayer.setVolumeIfChanged(audioManager, streamVolume);
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        pendingResult.finish();
    }

    /** Shows the message as a toast on the main thread; the callers run on a worker thread. */
    public static void showMessage(final Context context, final int messageId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(context, context.getString(messageId), false);
            }
        });
    }
}
