package com.midara.alarmclock.services;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import alarm.listeners.AlarmEventReceiver;
import alarm.listeners.AlarmServiceTask;
import alarm.listeners.BatteryReceiver;
import alarm.listeners.CallStateCallback;
import alarm.listeners.CallStateListener;
import alarm.listeners.WeatherFetchTask;
import app.ads.internal.TaskRunner;
import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.alarm.TimerManager;
import app.alarm.notification.ActiveAlarmNotifier;
import app.alarm.ui2.FadeInRunnable;
import app.alarm.ui2.MusicPlayer;
import app.alarm2.DismissHelper;
import app.compat.Utility;
import app.logging.Logger2;
import power.WakeLocks;

/**
 * The foreground service that rings an alarm or timer (action "startAction", extra
 * "intentExtraName" with the alarm or timer key, started by ReceiverTask through TaskRunnable 5
 * and by the preview buttons). It rings through MusicPlayer, the Vibrator and speech
 * (app.ads.internal.TaskRunner 4 and SpeechInitListener); its helpers (AlarmServiceTask,
 * AlarmEventReceiver, BatteryReceiver, CallStateListener/CallStateCallback) time and stop it. The
 * dismiss screen dismisses or snoozes through DismissHelper and AlarmStore, then stops it.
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
    /** The analytics instance handed to Utility.logEvent. */
    public Object analytics;
    public TextToSpeech textToSpeech;
    public MusicPlayer musicPlayer;
    /** Mute broadcasts taken by a speech-only alarm (it takes one). */
    public int muteCount;
    /** Time given to the ringing timer (ms) by 1 and 5 minute mutes, its +1 and +5 minute keys. */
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
    public Handler maydayHandler;
    /** The mute broadcast (AlarmEventReceiver 1), sent by the dismiss screen's mute button. */
    public AlarmEventReceiver muteReceiver;
    public BatteryReceiver batteryReceiver;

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

    /**
     * Goes on ringing after speech (afterPause false) or after a mute or a phone call (afterPause
     * true, which starts the vibration again), unless the alarm is finished, muted or in a call.
     */
    public static void resumeAlarm(AlarmService service, boolean afterPause) {
        if (service.finished || service.muted || service.paused) {
            return;
        }
        MusicPlayer musicPlayer = service.musicPlayer;
        // A speech-only alarm's player is only prepared, to play when speech fails.
        if (musicPlayer != null && !service.speechOnly) {
            musicPlayer.pausedForSpeech = false;
            // The fade-in, if one runs, goes on from where it was.
            FadeInRunnable fade = musicPlayer.handler.volumeFadeTask;
            musicPlayer.setVolumeAsync(fade != null ? fade.volume : 1.0f);
            musicPlayer.sendPlayMessage();
        }
        if (afterPause) {
            service.setUpVibration(true);
        }
    }

    /**
     * A phone call state change (CallStateListener, CallStateCallback): ringing or off-hook mutes
     * the alarm and repeats the mute every 30 s (AlarmServiceTask 6); idle puts the volume back,
     * retried every 500 ms (AlarmServiceTask 7), and goes on ringing.
     */
    public static void handleCallState(AlarmService service, int callState) {
        if (service.finished) {
            return;
        }
        if (callState != TelephonyManager.CALL_STATE_IDLE) {
            service.paused = true;
            service.muteForCall(true);
            service.callMuteHandler.removeCallbacks(service.callMuteTask);
            service.callMuteHandler.postDelayed(service.callMuteTask, 30000L);
        } else if (service.paused) {
            service.callMuteHandler.removeCallbacks(service.callMuteTask);
            service.volumeRestoreAttempts = 0;
            service.volumeRestoreHandler.post(service.volumeRestoreTask);
        }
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

    /** An alarm setting, or for a timer the timer setting of the same name ("SoundType" ...). */
    public String getSetting(String name) {
        return getSetting(this, alarmKey, name);
    }

    /** The setting name of the alarm key, or for a timer key the timer setting of the same name. */
    public static String getSetting(Context context, String key, String name) {
        if (key.contains("alarm_")) {
            return AlarmStore.getAlarmField(key, "pref_alarm_" + name);
        }
        return SettingsManager.getStringPref(context, "pref_timer_" + name);
    }

    /** A boolean setting: the alarm's stored text, or for a timer the timer setting's Boolean. */
    public boolean getBooleanSetting(String name) {
        return alarmKey.contains("alarm_") ? Boolean.valueOf(getSetting(name)) : SettingsManager.getBooleanPref(this, "pref_timer_" + name);
    }

    /** Throws when the alarm or timer is gone. */
    public void verifyAlarm(String key) {
        getRequestCode(key);
    }

    /** Mayday is due: it is on for the alarm, its time has come and it has not re-alerted yet. */
    public boolean isMaydayRequired(String key) {
        return key.contains("alarm_") && !maydayMode && AlarmStore.isMaydayEnabled(key)
                && AlarmStore.getMaydayEndMillis(key) <= System.currentTimeMillis() + 1000L;
    }

    /** The screen went off while ringing: the dismiss screen is brought up again. */
    public void handleScreenOff(boolean flag) {
        startActivity(createActivityIntent(getApplicationContext(), Utility.getDismissActivityClass(this), alarmKey));
    }

    /** Mutes sound, vibration and speech for now (a mute broadcast or a call). */
    public void silence() {
        if (musicPlayer != null) {
            musicPlayer.handler.sendMessage(musicPlayer.handler.obtainMessage(6));
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    /**
     * The ringing timer was given more time (timerDuration): the timer keeps its new end
     * ("timerTriggerTimeExtendedMillis", which the dismiss screen counts to), and the ringing,
     * muted by then, resumes at that end (timerTask, AlarmServiceTask 4) instead of the mute's.
     */
    public void scheduleTimer() {
        new TimerManager(this).setTimerValue(alarmKey, "timerTriggerTimeExtendedMillis", timerDuration, false);
        long end = Long.valueOf(TimerManager.getTimerValue(alarmKey, "timerTriggerTimeInMillis")) + timerDuration;
        muteHandler.removeCallbacks(unmuteTask);
        timerHandler = new Handler(Looper.getMainLooper());
        timerTask = unmuteTask;
        timerHandler.postDelayed(timerTask, Math.max(0L, end - System.currentTimeMillis()));
    }

    /** A critically low battery: the alarm is dismissed and the ringing ends, its notification stays. */
    public void stopAlarm() {
        stopForeground(STOP_FOREGROUND_DETACH);
        String key = alarmKey;
        dismissAlarm();
        finishAlarm();
        // Turning the alarm off cancels the notifications under its id, so the notice goes up again.
        Utility.showNotification(this, getNotificationBaseId(key) + getRequestCode(key), getNotificationFactory(key).createBatteryCriticalNotification(key).build());
    }

    /** Dismisses the alarm or timer in the store (DismissHelper), as the dismiss button does. */
    public void dismissAlarm() {
        finished = true;
        new DismissHelper(this).handleDismissal(alarmKey);
    }

    /** Ends the ringing and the service. */
    public void finishAlarm() {
        finished = true;
        releaseResources();
        stopSelf();
    }

    /** Snoozes the alarm in the store for its own snooze time (auto-snooze) and ends the ringing. */
    public void disableServices() {
        finished = true;
        if (autoSnoozed && alarmKey.contains("alarm_")) {
            getAlarmStore().snoozeAlarm(null, alarmKey);
        }
    }

    /** Stops everything the ringing started; safe to call more than once. */
    public void releaseResources() {
        finished = true;
        if (alarmKey != null && alarmKey.equals(activeEventId)) {
            activeEventId = null;
        }
        for (Handler handler : new Handler[] {muteHandler, timerHandler, weatherHandler, speakHandler, autoActionHandler, volumeRestoreHandler, callMuteHandler, maydayHandler}) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
        if (muteReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(muteReceiver);
        }
        for (BroadcastReceiver receiver : new BroadcastReceiver[] {eventReceiver, batteryReceiver}) {
            try {
                if (receiver != null) {
                    unregisterReceiver(receiver);
                }
            } catch (IllegalArgumentException e) {
                // not registered
            }
        }
        eventReceiver = null;
        muteReceiver = null;
        batteryReceiver = null;
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (telephonyManager != null && telephonyCallback != null && Logger2.isAndroid12Plus()) {
            telephonyManager.unregisterTelephonyCallback(telephonyCallback);
        }
        phoneStateListener = null;
        telephonyCallback = null;
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        if (musicPlayer != null) {
            musicPlayer.stopPlayback();
            musicPlayer = null;
        }
        if (savedVolume != null) {
            MusicPlayer.setVolumeIfChanged(audioManager, savedVolume);
            savedVolume = null;
        }
        stopForeground(STOP_FOREGROUND_REMOVE);
    }

    /**
     * Plays the alarm's sound type (pref "SoundType"): 0 ringtone and 1 music (the chosen one, then
     * the built-in sounds and the system ones), 2 and 5 radio, 3 playlist, 4 random music, 99 none.
     * The volume fades in over the crescendo time. A speech-only alarm only prepares the built-in
     * sounds, to play if speech fails.
     */
    public void setUpAudio() {
        if (musicPlayer != null || finished) {
            return;
        }
        String soundType = getSetting("SoundType");
        if (soundType.equals("99") && !speechOnly) {
            return;
        }
        float volume = Integer.valueOf(getSetting("Volume")) / 100f;
        int crescendo = Integer.valueOf(getSetting("VolumeCrescendoDuration"));
        LinkedHashMap uris = new LinkedHashMap();
        int message = 2;
        switch (speechOnly ? "99" : soundType) {
            case "0":
            case "1":
                String location = getSetting(soundType.equals("0") ? "SoundTypeRingtoneLocation" : "SoundTypeMusicLocation");
                if (!location.trim().isEmpty()) {
                    uris.put("TYPE_USER_SELECTION", Uri.parse(location));
                }
                uris.putAll(MusicPlayer.buildRingtoneUris(this));
                break;
            case "2":
            case "5":
                musicPlayer = new MusicPlayer(this, MusicPlayer.buildRingtoneUris(this), volume, crescendo);
                musicPlayer.sendRadioMessage(getSetting(soundType.equals("2") ? "SoundTypeRadioLocation" : "SoundTypeCustomRadioLocation"), true, true);
                return;
            case "3":
            case "4":
                uris = SettingsManager.parsePlaylistUris(getSetting(soundType.equals("3") ? "SoundTypePlaylistLocation" : "SoundTypeRandomMusicLocation"));
                if (soundType.equals("4") || getSetting("SoundTypePlaylistOrder").equals("2")) {
                    List<Map.Entry> songs = new ArrayList<Map.Entry>(uris.entrySet());
                    Collections.shuffle(songs);
                    uris = new LinkedHashMap();
                    for (Map.Entry song : songs) {
                        uris.put(song.getKey(), song.getValue());
                    }
                }
                message = 3;
                break;
            default:
                uris = MusicPlayer.buildRingtoneUris(this);
                message = 1;
                break;
        }
        musicPlayer = new MusicPlayer(this, uris, volume, crescendo);
        musicPlayer.handler.sendMessage(musicPlayer.handler.obtainMessage(message));
    }

    /** Vibrates, repeating, when the alarm's vibration is on. */
    public void setUpVibration(boolean resume) {
        if (finished || muted || paused || vibrator == null || !vibrator.hasVibrator() || !getBooleanSetting("VibrationEnabled")) {
            return;
        }
        vibrator.vibrate(new long[] {0L, 1000L, 1000L}, 0);
    }

    /**
     * Speaks the time and label after the speak delay (pref "SpeakTimeDelay" in seconds: 0 off, 1
     * at once) through TaskRunner 4; onSpeechDone repeats it.
     */
    public void setUpSpeech() {
        int delay = Integer.valueOf(getSetting("SpeakTimeDelay"));
        if (delay <= 0 && !speechOnly) {
            return;
        }
        speakHandler.removeCallbacksAndMessages(null);
        speakTask = new TaskRunner(4, this, false);
        speakHandler.postDelayed(speakTask, delay <= 1 ? 0L : delay * 1000L);
    }

    /** Listens to the phone's call state (handleCallState). */
    public void setUpCallListener() {
        try {
            if (Logger2.isAndroid12Plus()) {
                telephonyCallback = new CallStateCallback(this);
                telephonyManager.registerTelephonyCallback(getMainExecutor(), telephonyCallback);
            } else {
                phoneStateListener = new CallStateListener(this);
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (SecurityException e) {
            Logger2.logWarning("AlarmService", "setUpCallListener() - no permission to read the call state");
        }
    }

    /** During a call the alarm stream is silenced (its volume kept in savedVolume). */
    public void muteForCall(boolean mute) {
        if (!mute) {
            return;
        }
        silence();
        if (savedVolume == null) {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        }
        MusicPlayer.setStreamVolume(audioManager, 0);
    }

    /** True once the volume is back (or there is none to put back). */
    public boolean restoreVolume(boolean flag) {
        if (savedVolume == null) {
            return true;
        }
        MusicPlayer.setVolumeIfChanged(audioManager, savedVolume);
        if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != savedVolume) {
            return false;
        }
        savedVolume = null;
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        releaseResources();
        instance = null;
        // The receivers leave the shared wake lock to the running service.
        if (WakeLocks.wakeLock != null) {
            WakeLocks.wakeLock.release();
            WakeLocks.wakeLock = null;
        }
        super.onDestroy();
    }

    /**
     * Rings the alarm or timer named by "startAction": in the foreground with its notification,
     * with sound, vibration and speech, the auto action and mayday timed, and opens the dismiss
     * screen. An alarm or timer that is gone ends the service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String key = intent == null ? null : intent.getStringExtra("intentExtraName");
        if (key == null || !"startAction".equals(intent.getAction())) {
            if (alarmKey == null) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        if (alarmKey != null && !finished) {
            // A new alarm takes over from the one ringing.
            releaseResources();
        }
        try {
            verifyAlarm(key);
        } catch (Exception e) {
            Logger2.logError("AlarmService", "onStartCommand() - " + key + " has been deleted, cannot ring");
            if (alarmKey == null || finished) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        alarmKey = key;
        activeEventId = key;
        RISKY_NOTIFICATION_NAME = key;
        finished = false;
        muted = false;
        paused = false;
        autoDismissed = false;
        autoSnoozed = false;
        alarmStartTime = System.currentTimeMillis();
        preview = key.contains("alarm_") && Boolean.valueOf(AlarmStore.getAlarmField(key, "alarmIsPreview"));
        maydayMode = false;
        timerDuration = 0L;
        speechOnly = getSetting("SoundType").equals("99") && Integer.valueOf(getSetting("SpeakTimeDelay")) > 0;
        startForeground(getNotificationBaseId(key) + getRequestCode(key), getNotificationFactory(key).createAlarmNotification(key, false).build());

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        speakHandler = new Handler(Looper.getMainLooper());
        autoActionHandler = new Handler(Looper.getMainLooper());
        maydayHandler = new Handler(Looper.getMainLooper());
        callMuteHandler = new Handler(Looper.getMainLooper());
        callMuteTask = new AlarmServiceTask(this, 6);
        volumeRestoreHandler = new Handler(Looper.getMainLooper());
        volumeRestoreTask = new AlarmServiceTask(this, 7);

        eventReceiver = new AlarmEventReceiver(this, 0);
        registerReceiver(eventReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        muteReceiver = new AlarmEventReceiver(this, 1);
        LocalBroadcastManager.getInstance(this).registerReceiver(muteReceiver, new IntentFilter("AlarmServiceMuteBroadcastAction"));
        batteryReceiver = new BatteryReceiver(this);
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        setUpAudio();
        setUpVibration(false);
        setUpSpeech();
        setUpCallListener();
        setUpWeather();

        long autoActionMillis = getAutoActionMillis();
        if (autoActionMillis > 0) {
            autoActionTask = new AlarmServiceTask(this, 1);
            autoActionHandler.postDelayed(autoActionTask, autoActionMillis);
        }
        if (key.contains("alarm_") && AlarmStore.isMaydayEnabled(key)) {
            maydayHandler.postDelayed(new AlarmServiceTask(this, 2), Math.max(0L, AlarmStore.getMaydayEndMillis(key) - System.currentTimeMillis()));
        }
        startActivity(createActivityIntent(getApplicationContext(), Utility.getDismissActivityClass(this), key));
        return START_NOT_STICKY;
    }

    /**
     * When the auto action is due, from now: the shorter of the alarm's auto-dismiss and (while it
     * may snooze) auto-snooze times, as DismissHelper.isSafeToDismissOrSnooze reckons; a timer's
     * auto-dismiss time. 0 means none.
     */
    public long getAutoActionMillis() {
        if (!alarmKey.contains("alarm_")) {
            return Long.valueOf(SettingsManager.getStringPref(this, "pref_timer_AutoDismissDuration")) * 1000L;
        }
        long autoDismiss = Long.valueOf(getSetting("AutoDismissDuration"));
        long autoSnooze = 0L;
        if (Boolean.valueOf(getSetting("SnoozeEnabled")) && !AlarmStore.isSnoozeLimitReached(alarmKey)) {
            autoSnooze = Long.valueOf(getSetting("AutoSnoozeDuration"));
        }
        return 1000L * (autoDismiss <= 0L || autoDismiss > autoSnooze && autoSnooze != 0L ? autoSnooze : autoDismiss);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called once an utterance is done, failed or stopped: speaks again after the repeat time
     * (pref "SpeakTimeRepeat" in seconds, 0 once) while ringing.
     */
    public final void onSpeechDone() {
        int repeat = finished ? 0 : Integer.valueOf(getSetting("SpeakTimeRepeat"));
        if (repeat > 0 && speakHandler != null) {
            speakTask = new TaskRunner(4, this, true);
            speakHandler.postDelayed(speakTask, repeat * 1000L);
        }
    }

    /**
     * With the weather after dismissal on, the weather of the stored location is fetched while the alarm
     * rings and kept fresh (AlarmServiceTask 0, WeatherFetchTask), for the speech's "$w" in the unit that
     * pref_general_WeatherUnit picks ("0" Celsius).
     */
    public void setUpWeather() {
        speakWeather = SettingsManager.getBooleanPref(this, "pref_general_WeatherPostDismissalEnabled");
        useCelsius = SettingsManager.getStringPref(this, "pref_general_WeatherUnit").equals("0");
        if (speakWeather) {
            weatherHandler = new Handler(Looper.getMainLooper());
            weatherRefreshTask = new AlarmServiceTask(this, 0);
            weatherHandler.post(weatherRefreshTask);
        }
    }
}
