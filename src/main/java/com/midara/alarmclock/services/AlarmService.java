package com.midara.alarmclock.services;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import alarm.listeners.AlarmEventReceiver;
import alarm.listeners.AlarmServiceTask;
import alarm.listeners.CallStateCallback;
import alarm.listeners.CallStateListener;
import alarm.listeners.WeatherFetchTask;
import app.ads.internal.TaskRunner;
import app.alarm.AlarmStore;
import app.alarm.TimerManager;
import app.alarm.notification.ActiveAlarmNotifier;
import app.alarm.ui2.MusicPlayer;
import power.WakeLocks;

/**
 * The foreground service that rings an alarm or timer (action "startAction", extra
 * "intentExtraName" with the alarm or timer key, started by ReceiverTask through TaskRunnable 5
 * and by the preview buttons). The ringing itself (sound, vibration, speech through
 * app.ads.internal.TaskRunner 4 and SpeechInitListener, dismiss and snooze) is not part of this
 * build: a start request is ended at once, so activeEventId stays null. The state, handlers and
 * methods that the ringing's helpers (AlarmServiceTask, AlarmEventReceiver, BatteryReceiver,
 * CallStateListener/CallStateCallback, WeatherFetchTask) use are declared; the ringing methods
 * among them are empty.
 */
public class AlarmService extends Service {
    /** The running service, or null. */
    public static volatile AlarmService instance;
    /** Key of the alarm or timer now ringing ("alarm_..." or "timer_..."), or null. */
    public static volatile String activeEventId;
    /**
     * Key of the alarm whose notification AlarmEventReceiver 2 posts again once, when the Android
     * 10 broadcast names it (set by the ringing).
     */
    public static String RISKY_NOTIFICATION_NAME;

    /** Key of the alarm or timer this service rings, or null. */
    public String alarmKey;
    public boolean preview;
    /** Set once the alarm has been dismissed or snoozed. */
    public boolean finished;
    /** Silenced for a while by the mute broadcast (AlarmEventReceiver 1) until AlarmServiceTask 4. */
    public boolean muted;
    /** Muted during a phone call (AlarmServiceTask 6 and 7). */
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
    /** Mute broadcasts taken by a speech-only alarm (it takes one). */
    public int muteCount;
    /** Length of the ringing timer (ms); a 1 or 5 minute mute adds to it. */
    public long timerDuration;
    public boolean notificationAdjusted;
    public boolean lockScreenCheck;
    public boolean lockScreenLogged;
    public boolean keyguardUnlocked;
    public boolean autoDismissed;
    public boolean autoSnoozed;
    public boolean maydayMode;
    public int volumeRestoreAttempts;
    /** The alarm stream volume to put back, or null. */
    public Integer savedVolume;
    public AlarmStore alarmStore;
    public KeyguardManager keyguardManager;
    public AudioManager audioManager;
    public TelephonyManager telephonyManager;
    public CallStateListener phoneStateListener;
    public CallStateCallback telephonyCallback;
    public Vibrator vibrator;
    public AlarmEventReceiver eventReceiver;
    public WeatherFetchTask weatherFetchTask;
    public Handler muteHandler;
    public AlarmServiceTask unmuteTask;
    public Handler timerHandler;
    public Runnable timerTask;
    public Handler weatherHandler;
    public AlarmServiceTask weatherRefreshTask;
    public Handler speakHandler;
    public TaskRunner speakTask;
    public Handler autoActionHandler;
    public AlarmServiceTask autoActionTask;
    public Handler volumeRestoreHandler;
    public AlarmServiceTask volumeRestoreTask;
    public Handler callMuteHandler;
    public AlarmServiceTask callMuteTask;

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

    /** A phone call state change (CallStateListener, CallStateCallback); see the class comment. */
    public static void handleCallState(AlarmService service, int callState) {
    }

    /** Timers' notification ids start at 1500000000, alarms' at 0 (as in ReceiverTask). */
    public static int getNotificationBaseId(String key) {
        return key.contains("timer_") ? 1500000000 : 0;
    }

    /** The numeric id of the alarm or timer. */
    public int getRequestCode(String key) {
        if (key.contains("timer_")) {
            return Integer.valueOf(TimerManager.getTimerValue(key, "id"));
        }
        return Integer.valueOf(AlarmStore.getAlarmField(key, "id"));
    }

    /** Builds the notifications posted for the alarm or timer. */
    public ActiveAlarmNotifier getNotificationFactory(String key) {
        return new ActiveAlarmNotifier(this, key);
    }

    /** Created on first use. */
    public AlarmStore getAlarmStore() {
        if (alarmStore == null) {
            alarmStore = new AlarmStore(this);
        }
        return alarmStore;
    }

    // The ringing (see the class comment): the callers' steps, empty here.

    /** Throws when the alarm or timer is gone. */
    public void verifyAlarm(String key) {
    }

    public boolean isMaydayRequired(String key) {
        return false;
    }

    public void handleScreenOff(boolean flag) {
    }

    public void silence() {
    }

    public void scheduleTimer() {
    }

    public void stopAlarm() {
    }

    public void dismissAlarm() {
    }

    public void finishAlarm() {
    }

    public void disableServices() {
    }

    public void releaseResources() {
    }

    public void setUpAudio() {
    }

    public void setUpVibration(boolean repeat) {
    }

    public void setUpSpeech() {
    }

    public void setUpCallListener() {
    }

    public void muteForCall(boolean mute) {
    }

    /** True once the volume is back (or there is none to put back). */
    public boolean restoreVolume(boolean flag) {
        return true;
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
