package com.midara.alarmclock.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import app.alarm.AlarmStore;
import app.alarm.TimerManager;
import app.alarm.ui2.MusicPlayer;
import power.WakeLocks;

/**
 * The foreground service that rings an alarm or timer (action "startAction", extra
 * "intentExtraName" with the alarm or timer key, started by ReceiverTask through TaskRunnable 5
 * and by the preview buttons). The ringing itself (sound, vibration, speech through
 * app.ads.internal.TaskRunner 4 and SpeechInitListener, dismiss and snooze) is not part of this
 * build: a start request is ended at once, so activeEventId stays null.
 */
public class AlarmService extends Service {
    /** The running service, or null. */
    public static volatile AlarmService instance;
    /** Key of the alarm or timer now ringing ("alarm_..." or "timer_..."), or null. */
    public static volatile String activeEventId;

    /** Key of the alarm or timer this service rings, or null. */
    public String alarmKey;
    public boolean preview;
    /** Set once the alarm has been dismissed or snoozed. */
    public boolean finished;
    public boolean muted;
    public boolean paused;
    public boolean speechOnly;
    public boolean speakWeather;
    public boolean useCelsius;
    public boolean ttsErrorReported;
    public boolean isFirstSpeak = true;
    public long speakStartMillis;
    /** When the ringing started (epoch ms), 0 before. */
    public long alarmStartTime;
    /** The analytics instance handed to Utility.logEvent2. */
    public Object analytics;
    public TextToSpeech textToSpeech;
    public MusicPlayer musicPlayer;

    /**
     * An intent for an activity shown for the alarm, timer or stopwatch named (extra
     * "intentExtraName"), started in a new task.
     */
    public static Intent createActivityIntent(Context context, Class<?> activityClass, String name) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("intentExtraName", name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /** The label of the alarm or timer being rung. */
    public static String getLabel(AlarmService service) {
        if (service.alarmKey.contains("alarm_")) {
            return AlarmStore.getAlarmField(service.alarmKey, "label");
        }
        return TimerManager.getTimerLabel(service.alarmKey);
    }

    /** The volume of spoken text, relative to the alarm stream. */
    public static float getSpeechVolume(AlarmService service) {
        return 1.0f;
    }

    /**
     * Whole minutes since the ringing started; 0 when the elapsed time is not to be spoken
     * (countElapsed false) or the start is unknown.
     */
    public static int getElapsedMinutes(AlarmService service, boolean countElapsed, long now) {
        if (!countElapsed || service.alarmStartTime == 0) {
            return 0;
        }
        return (int) ((now - service.alarmStartTime) / 60000L);
    }

    /** Called after speech ends or fails, to go on ringing (see the class comment). */
    public static void resumeAlarm(AlarmService service, boolean flag) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        // The receivers leave the shared wake lock to the running service.
        if (WakeLocks.wakeLock != null) {
            WakeLocks.wakeLock.release();
            WakeLocks.wakeLock = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called once an utterance is done, failed or stopped (see the class comment). */
    public final void onSpeechDone() {
    }
}
