/*
 * Plays alarm sounds on the alarm stream through a background handler thread and controls that
 * stream's volume. initialize saves the stream's current level, starts the handler thread once and
 * gives every URI key a volume of 0 in volumeMap. It then sets the scaled requested volume. The
 * send methods only post numbered messages to that handler. stopPlayback mutes the player,
 * restores the saved level and clears the queue before posting the stop message. The volatile
 * flags make writes on one thread visible to the others.
 */
package app.alarm.ui2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.alarm.ui.ErrorLogger;
import app.logging.Logger2;
import tasks.VolumeChangeTask;
import app.text.StringUtils;
import u1.g0_2;
import u1.t_2;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Music player class that handles playing music and volume for alarms.
 */

public final class MusicPlayer {
    public volatile boolean paused = false;
    public volatile boolean looping = true;
    public volatile boolean radioMode = false;
    public volatile boolean systemPlayer = false;
    public volatile boolean usesVolumeController = false;
    public int retryCount = 0;
    public int errorCount = 0;
    public volatile boolean prepared = false;
    public volatile boolean buffered = false;
    public volatile boolean active = true;
    public volatile boolean ready = true;
    public volatile boolean stopping = false;
    public volatile boolean stopped = false;
    public volatile boolean restoreVolume = true;
    /** Set by SpeechProgressListener when playback is paused for a spoken announcement. */
    public volatile boolean pausedForSpeech = false;
    /**
     * Created lazily by acquireWifiLock and reused afterwards; it stays null if there is no Wi-Fi
     * service.
     */
    public WifiManager.WifiLock wifiLock;
    public MediaPlayer mediaPlayer;
    public t_2 player;
    public MusicPlayerHandler handler;
    public Context context;
    public AudioManager audioManager;
    public HashSet pendingSet;
    public Map<String, Uri> uriMap;
    public Map<String, Integer> volumeMap;
    public float volume;
    public int requestedVolume;
    public int maxVolume;
    /**
     * Alarm stream level captured in initialize before any change. stopPlayback writes it back
     * when restoreVolume is set.
     */
    public Integer savedVolume;

    public MusicPlayer(final Context context, final LinkedHashMap uriMap, final float volume, final int requestedVolume) {
        this.initialize(context, uriMap, volume, requestedVolume);
    }

    public MusicPlayer(final float volume, final int requestedVolume, final Context context) {
        final LinkedHashMap ringtoneMap = MusicPlayer.buildRingtoneUris(context);
        this.initialize(context, ringtoneMap, volume, requestedVolume);
    }

    /**
     * Sets the alarm stream volume, logging any failure.
     *
     * @param am The audio manager to act on
     */
    public static void setStreamVolume(final AudioManager am, final int amount) {
        try {
            // FLAG_REMOVE_SOUND_AND_VIBRATE suppresses the system's feedback sound and vibration
            // for the change. Any exception is logged and swallowed, so callers carry on.
            am.setStreamVolume(AudioManager.STREAM_ALARM, amount, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } catch (Exception e) {
            final String tag = MusicPlayer.class.getSimpleName();
            final String errorMessage = "setStreamVolume() - unable to set stream volume: ";
            ErrorLogger.logException(e, new StringBuilder(errorMessage), tag);
        }
    }

    public static int scaleVolume(final float volume, final int maxVolume) {
        // Maps a fraction from 0 to 1 onto the stream's integer steps by rounding. A positive
        // fraction that rounds to 0 is raised to 1, so it never becomes silence. With a maximum of
        // 7, 0.05 gives round(0.35) = 0 and is raised to 1, while 0.5 gives round(3.5) = 4.
        int adjustedVolume = Math.round(maxVolume * volume);

        if (adjustedVolume == 0 && volume > 0 && maxVolume >= 1) {
            adjustedVolume = 1;
        }

        return adjustedVolume;
    }

    public static void setScaledVolume(final AudioManager am, final int maxVolume, final float volume) {
        int amount = scaleVolume(volume, maxVolume);
        setStreamVolume(am, amount);
    }

    public static void setVolumeIfChanged(final AudioManager am, final Integer amount) {
        // Skips the write when there is no saved level or when the stream already holds it.
        boolean falseCheck = amount == null || amount == am.getStreamVolume(AudioManager.STREAM_ALARM);

        if (!falseCheck) {
            setStreamVolume(am, amount);
        }
    }

    public static void acquireWifiLock(final MusicPlayer instance) {
        // Three cases: with no lock, it creates one and acquires it; with a lock already held, it
        // returns; with a lock that was released, it acquires it again. WIFI_MODE_FULL_HIGH_PERF
        // keeps the radio in high-performance mode while the lock is held.
        if (instance.wifiLock == null) {
            final Context appContext = instance.context.getApplicationContext();
            final WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);

            if (wifiManager == null) {
                Logger2.warn(MusicPlayer.class.getSimpleName(), "acquireWifiWakeLock() - unable to acquire WifiWakeLock");
                return;
            }

            instance.wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, MusicPlayer.class.getSimpleName());
        } else if (instance.wifiLock.isHeld()) {
            return;
        }

        if (!instance.wifiLock.isHeld()) {
            instance.wifiLock.acquire();
        }
    }

    public static LinkedHashMap buildRingtoneUris(Context context) {
        final LinkedHashMap sounds = new LinkedHashMap();

        // The timestamp suffix makes the keys differ between calls. The LinkedHashMap keeps the
        // sounds in the order they are put here.
        final String uniqueId = "_" + System.currentTimeMillis();
        // The app's own sounds are addressed as android.resource URIs built from the package name
        // and a numeric resource id.
        sounds.put(StringUtils.concat("TYPE_APP_PRIMARY", uniqueId), Uri.parse("android.resource://" + context.getPackageName() + File.separator + "2131886084"));
        sounds.put(StringUtils.concat("TYPE_APP_SECONDARY", uniqueId), Uri.parse("android.resource://" + context.getPackageName() + File.separator + "2131886086"));
        sounds.put("TYPE_SYS_ALARM" + uniqueId, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        sounds.put("TYPE_SYS_ALL" + uniqueId, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALL));
        sounds.put("TYPE_SYS_RINGTONE" + uniqueId, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        return sounds;
    }

    public final void postVolumeMessage(final int volume) {
        // Posts to the main looper, not to the player's handler, so the volume task runs on the UI
        // thread.
        final Handler nextHandler = new Handler(Looper.getMainLooper());
        nextHandler.post(new VolumeChangeTask(volume, 5, this));
    }

    public final void initialize(Context context, final LinkedHashMap uriMap, final float volume, final int requestedVolume) {
        Objects.toString(uriMap.keySet());
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        // Read before setScaledVolume below, so this is the level that existed before the player
        // changed anything.
        this.savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

        // The thread and handler are created only when none exists yet, so calling initialize
        // again reuses them. getLooper is called after start.
        if (this.handler == null) {
            final MusicPlayerThread musicPlayerThread = new MusicPlayerThread(this);
            musicPlayerThread.start();
            this.handler = new MusicPlayerHandler(this, musicPlayerThread.getLooper(), musicPlayerThread);
        }

        // pendingSet and volumeMap are rebuilt on each call, and every URI key starts at volume 0.
        this.pendingSet = new HashSet();
        this.volumeMap = new LinkedHashMap();
        final Set keySet = uriMap.keySet();

        for (Object name2 : keySet) {
            volumeMap.put((String) name2, 0);
        }

        this.context = context;
        this.uriMap = uriMap;
        this.volume = volume;
        this.requestedVolume = requestedVolume;
        setScaledVolume(this.audioManager, this.maxVolume, this.volume);
    }

    public final void sendRadioMessage(final String radioUri, final boolean radioFailoverToRingtones, final boolean radioRetry) {
        final Bundle bundle = new Bundle();
        bundle.putString("radioUri", radioUri);
        bundle.putBoolean("radioFailoverToRingtones", radioFailoverToRingtones);
        bundle.putBoolean("radioRetry", radioRetry);
        final Message message = this.handler.obtainMessage(4);
        message.setData(bundle);
        this.handler.sendMessage(message);
    }

    public final void setVolumeAsync(final float volume) {
        // Removing pending code-7 messages first leaves only the newest volume request queued, so
        // rapid calls do not replay stale levels.
        this.handler.removeMessages(7);
        final Bundle bundle = new Bundle();
        bundle.putFloat("volume", volume);
        final Message message = this.handler.obtainMessage(7);
        message.setData(bundle);
        this.handler.sendMessage(message);
    }

    public final void stopPlayback() {
        // Repeated calls return here once stopped is set. Otherwise stopping and active are
        // flipped first.
        if (this.stopped) {
            return;
        }

        this.stopping = true;
        this.active = false;

        // Mutes the player before the stream level is restored. Exceptions are ignored so that the
        // restore and the stop message still happen.
        try {
            if (this.usesVolumeController && this.player != null) {
                ((g0_2) this.player).y(0.0f);
            } else if (this.mediaPlayer != null) {
                this.mediaPlayer.setVolume(0.0f, 0.0f);
            }
        } catch (Exception ignore) {
        }

        if (this.restoreVolume) {
            setVolumeIfChanged(this.audioManager, this.savedVolume);
        }

        // Drops every queued message and callback, including pending play and volume requests,
        // before queuing the stop message.
        this.handler.removeCallbacksAndMessages(null);
        final MusicPlayerHandler nextHandler = this.handler;
        final Message message = this.handler.obtainMessage(8);
        nextHandler.sendMessage(message);
    }

    public final void sendPlayMessage() {
        final MusicPlayerHandler nextHandler = this.handler;
        final Message message = this.handler.obtainMessage(5);
        nextHandler.sendMessage(message);
    }
}
