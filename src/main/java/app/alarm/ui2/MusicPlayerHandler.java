/*
 * Runs the alarm music player's commands on one looper: handleMessage maps numeric message codes
 * to methods that prepare local ringtones with per-URI fallback, step through a playlist, stream
 * radio through either MediaPlayer or the ExoPlayer, and pause, resume, set volume or stop. Every
 * method reads and writes the shared MusicPlayer state object: player references, prepared and
 * buffered flags, the URI and failure-count maps and the retry counter. Four GuardedHandlers on
 * the MusicPlayerThread's looper run the delayed timeout, backup, volume-fade and warning tasks.
 * Radio failures go to handleRadioErrors, which retries while the shared retry counter is below
 * two and then falls back to ringtones or posts a message. Message 8 sets stopped, and
 * handleMessage ignores every message after that.
 */
package app.alarm.ui2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmService;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import app.logging.Logger2;
import app.alarm.SettingsManager;
import app.ipc.PendingTask;
import app.tasks.TaskRunnable;
import app.compat.Utility;
import y9.u1_2;

public final class MusicPlayerHandler extends Handler {
    public final MusicPlayer state;
    /**
     * Read once, when the handler is built, so later changes to AlarmService.activeEventId are not
     * seen; it only picks the "active_alarm" or "no_alarm" tag on the prepare and release timing
     * events.
     */
    public final boolean watchdogEnabled = AlarmService.activeEventId != null;
    /**
     * Each task field beside a GuardedHandler holds the runnable most recently posted to it, so
     * that runnable can be removed before a new one is posted or when playback stops or fails; a
     * task replaced without removal can no longer be cancelled through the field.
     */
    public final GuardedHandler timeoutHandler;
    public PendingTask timeoutTask;
    public final GuardedHandler backupHandler;
    public TimeoutRunnable backupTask;
    public final GuardedHandler fadeHandler; // volume fade effect
    public FadeInRunnable volumeFadeTask;
    public final GuardedHandler warningHandler;
    public TaskRunnable warningTask;
    /**
     * Kept so the same listener object can be unregistered from the ExoPlayer in the stop message
     * and in handleRadioErrors.
     */
    public PlaybackListener exoListener;

    /**
     * Used both as the zero default for failure counts and as the id of the timeout
     * GuardedHandler.
     */
    public static final int NONE = 0;

    public MusicPlayerHandler(MusicPlayer state, Looper looper, MusicPlayerThread handlerThread) {
        super(looper);
        this.state = state;
        // The ids 0 to 3 tell the four GuardedHandlers apart; all four run on handlerThread's
        // looper, which need not be the looper this handler was built on.
        timeoutHandler = new GuardedHandler(this, handlerThread.getLooper(), NONE);
        backupHandler = new GuardedHandler(this, handlerThread.getLooper(), 1);
        fadeHandler = new GuardedHandler(this, handlerThread.getLooper(), 2);
        warningHandler = new GuardedHandler(this, handlerThread.getLooper(), 3);
    }

    /**
     * Sends the volume to whichever player usesVolumeController selects, the same value to both
     * MediaPlayer channels; if the selected player is null the call does nothing.
     */
    public final void setVolume(float volume) {
        if (state.mediaPlayer != null && !state.usesVolumeController) state.mediaPlayer.setVolume(volume, volume);
        else if (state.player != null && state.usesVolumeController) ((u1.g0_2) state.player).y(volume);
    }

    /**
     * Does nothing until a source is prepared. Otherwise it warns about Do Not Disturb, starts the
     * fade-in the first time, starts the player in use and, once the state is ready, reposts the
     * timeout task.
     */
    public final void startPlayback() {
        if (state.prepared) {
            // The Do Not Disturb warning is only shown when no alarm event is active.
            if (AlarmService.activeEventId == null && Utility.isDoNotDisturbBlocking(state.context, true)) {
                Logger2.logWarning("MusicPlayer", "warnIfDoNotDisturbBlockingAlarm() - do not disturb is blocking alarm playback");
                state.postVolumeMessage(R.string.do_not_disturb_blocking_audio);
            }
            // don't fade if we're only playing at a target volume of zero
            int target = state.requestedVolume;
            if (target > 0) {
                // The fade length comes from the target volume through Utility.scaleForDevice and
                // is handed to FadeInRunnable.
                long duration = Utility.scaleForDevice(target);
                // While volumeFadeTask still holds a task, later calls such as a resume through
                // message 5 do not create or post another fade, so the volume is not dropped back
                // to zero.
                if (volumeFadeTask == null) {
                    volumeFadeTask = new FadeInRunnable(this, duration);
                    // immediately start at low volume
                    if (target > 0) setVolume(0.0f);
                    // The volume is zeroed first and the fade begins 200 ms later on the fade
                    // handler.
                    fadeHandler.postDelayed(volumeFadeTask, 200);
                }
            }
            if (state.usesVolumeController && state.player != null) {
                // request playback on the ExoPlayer after updating audio focus
                u1.g0_2 exoPlayer = (u1.g0_2) state.player;
                exoPlayer.E();
                exoPlayer.E();
                int playbackState = exoPlayer.V.e;
                int focusResult = exoPlayer.y.e(playbackState, true);
                exoPlayer.A(focusResult, focusResult == -1 ? 2 : 1, true);
            }
            else if (!state.usesVolumeController && state.mediaPlayer != null) state.mediaPlayer.start();
            // The old timeout task is removed before the new one is posted, so only one is
            // pending; the new task gets state.volume scaled against maxVolume.
            if (state.ready) { if (timeoutTask != null) timeoutHandler.removeCallbacks(timeoutTask);
                int volume = MusicPlayer.scaleVolume(state.volume, state.maxVolume);
                timeoutHandler.post(timeoutTask = new PendingTask(this, volume));
            }
        }
    }

    public final void reportExoError(String uri, String tag, boolean backupFromRetrying) {
        // This runs before handleRadioErrors increments retryCount, so retryCount + 1 is the
        // count including this failure. With retry on, only the last failure is logged: retryCount
        // 0 gives 1 and is skipped, retryCount 1 gives 2 and is logged. Empty URIs are never
        // logged.
        if (!uri.isEmpty() && (!backupFromRetrying || state.retryCount + 1 >= 2)) {
            Bundle params = Utility.createItemBundle(tag);
            params.putString("item_type", uri.replace("http://", "").replace("https://", ""));
            Utility.logAnalyticsEvent(state.context, "error_exo_player", params);
        }
    }

    /**
     * Logs only when preparation took more than 150 ms; the logged value is measured again and
     * rounded through Utility.roundDuration.
     */
    public final void reportPrepareDelay(long startTime) {
        long delay = System.currentTimeMillis() - startTime;
        if (delay > 150) {
            Bundle params = Utility.createItemBundle(String.valueOf(Utility.roundDuration(System.currentTimeMillis() - startTime)));
            params.putString("item_type", this.watchdogEnabled ? "active_alarm" : "no_alarm");
            Utility.logAnalyticsEvent(state.context, "warning_music_prepare", params);
        }
    }

    /**
     * Reports only URIs that contain the host substring checked below, and only while an active
     * network is connected. Any exception, such as a missing ConnectivityManager, is swallowed so
     * reporting cannot break the error path that called it.
     */
    public final void reportRadioError(String uri) {
        try {
            if (uri != null && !uri.trim().isEmpty() && uri.contains("dar.fm")) {
                // only report errors when connected to network
                ConnectivityManager cm = (ConnectivityManager) state.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    Bundle params = Utility.createItemBundle(uri);
                    Utility.logAnalyticsEvent(state.context, "error_radio_playback", params);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Despite the name this prepares synchronously with prepare(), blocking this looper's thread.
     * volumeMap holds a failure count per URI here. Example: counts {a:3, b:1, c:0} skip a, try b;
     * if b throws its count becomes 2, the player is reset and c is tried.
     */
    public final void prepareStartAsync(boolean play) {
        // Flags are cleared first so nothing treats the MediaPlayer as prepared while a new source
        // is being loaded.
        state.usesVolumeController = false;
        state.systemPlayer = false;
        state.prepared = false;
        state.buffered = false;
        // try every ringtone URI in list
        Set<String> localUris = state.uriMap.keySet();
        for (String uriKey : localUris) {
            Integer errCountObj = state.volumeMap.get(uriKey);
            int errCount = errCountObj == null ? NONE : errCountObj;
            if (errCount >= 3) {
                // pendingSet makes the "failed max times" error log once per URI instead of on
                // every call.
                if (!state.pendingSet.contains(uriKey)) {
                    Logger2.logError("MusicPlayer", "prepareStartAsync() - skipping playback of " + uriKey + " since failed max times");
                    state.pendingSet.add(uriKey);
                }
                continue;
            }
            try {
                // Listeners from an earlier attempt are detached before the new data source is
                // set.
                state.mediaPlayer.setOnErrorListener(null);
                state.mediaPlayer.setOnPreparedListener(null);
                long startTime = System.currentTimeMillis();
                state.mediaPlayer.setDataSource(state.context, state.uriMap.get(uriKey));
                state.mediaPlayer.setLooping(state.looping);
                state.mediaPlayer.prepare();
                state.prepared = true;
                state.buffered = true;
                reportPrepareDelay(startTime);
                // The error listener is attached only after a successful prepare and carries this
                // URI, so a later playback error is tied to the source that was playing.
                state.mediaPlayer.setOnErrorListener(new RestartOnErrorListener(this, uriKey));
                if (play) startPlayback();
                return; // exit now since player successfully prepared
            } catch (Exception e) {
                // The stored count is the incremented value, so a URI's third failure takes it out
                // of later attempts.
                state.volumeMap.put(uriKey, ++errCount);
                Logger2.logError("MusicPlayer", "prepareStartAsync() - failure #" + errCount + " trying to prepare " + uriKey + " - trying fallback ["
                        + e.getClass().getSimpleName() + ": " + e.getMessage() + "]");
            }
            state.prepared = false;
            state.buffered = false;
            state.mediaPlayer.setOnPreparedListener(null);
            state.mediaPlayer.setOnErrorListener(null);
            // reset returns the MediaPlayer to the idle state, which setDataSource requires before
            // the next URI can be tried.
            state.mediaPlayer.reset();
        }
        // Reached when uriMap is empty or every URI was skipped or failed.
        Logger2.logError("MusicPlayer", "prepareStartAsync() - unable to start media player (fallbacks exhausted)");
        state.prepared = false;
        state.buffered = false;
        state.mediaPlayer.setOnPreparedListener(null);
        state.mediaPlayer.setOnErrorListener(null);
        state.mediaPlayer.reset();

        // Only in radio mode is the failure shown and playback stopped; otherwise the player is
        // left reset and silent.
        if (state.radioMode) {
            state.postVolumeMessage(R.string.music_failed_to_play);
            state.stopPlayback();
        }
    }

    /**
     * errorCount acts as an index into uriMap's key order. Each failure raises that song's count,
     * and a third failure removes the song, so a list in which every song fails reaches the
     * fallback branch after at most three failures per song.
     */
    public final void prepareStartPlaylistAsync() {
        // The index wraps past the end: with three songs and errorCount 3 it becomes 0 and the
        // first key is chosen; a null uriMap keeps it as is and falls through to the fallback.
        state.errorCount = state.uriMap != null && state.errorCount >= state.uriMap.size() ? NONE : state.errorCount;
        String randomUri = null;

        if (state.uriMap != null) {
            int i = 0;
            for (String key : state.uriMap.keySet()) {
                if (state.errorCount == i) {
                    randomUri = key;
                    break;
                }
                i++;
            }
        }

        if (state.uriMap != null && state.uriMap.size() > 0 && randomUri != null) {
            state.usesVolumeController = false;
            state.systemPlayer = false;
            state.prepared = false;
            state.buffered = false;

            Integer errCountObj = state.volumeMap.get(randomUri);
            int errCount = errCountObj == null ? NONE : errCountObj;

            try {
                state.mediaPlayer.setOnCompletionListener(null);
                state.mediaPlayer.setOnPreparedListener(null);
                state.mediaPlayer.setOnErrorListener(null);
                long startTime = System.currentTimeMillis();
                state.mediaPlayer.setDataSource(state.context, state.uriMap.get(randomUri));
                state.mediaPlayer.setLooping(false);
                state.mediaPlayer.prepare();
                state.prepared = true;
                state.buffered = true;
                reportPrepareDelay(startTime);
                // The error listener gets the song's count as it stood before this attempt, and
                // the completion listener gets the song's URI.
                state.mediaPlayer.setOnErrorListener(new PlaylistErrorListener(this, randomUri, errCount));
                state.mediaPlayer.setOnCompletionListener(new PlaylistCompletionListener(this, randomUri));
                // Unlike prepareStartAsync, playback starts right after a successful prepare, and
                // looping was turned off above.
                startPlayback();
            } catch (Exception e) {
                ++errCount;
                Logger2.logError("MusicPlayer", "prepareStartPlaylistAsync() - failure #" + errCount + " trying to prepare " + randomUri + " - trying next song ["
                        + e.getClass().getSimpleName() + ": " + e.getMessage() + "]");
                state.prepared = false;
                state.buffered = false;
                // Any pending timeout task is cancelled so it does not run for the song that just
                // failed.
                if (timeoutTask != null) timeoutHandler.removeCallbacks(timeoutTask);
                state.mediaPlayer.setOnCompletionListener(null);
                state.mediaPlayer.setOnPreparedListener(null);
                state.mediaPlayer.setOnErrorListener(null);
                state.mediaPlayer.reset();
                // On removal errorCount is left alone, so the same index now selects the key that
                // followed the removed song.
                if (errCount >= 3) state.uriMap.remove(randomUri);
                else {
                    state.volumeMap.put(randomUri, errCount);
                    ++state.errorCount;
                }
                // Recursion tries the next candidate on this same thread until one prepares or the
                // list is empty.
                prepareStartPlaylistAsync();
            }
        } else {
            // No playable song is left, so the list is rebuilt from the default ringtones with
            // zero failures and played through prepareStartAsync.
            Logger2.logError("MusicPlayer", "prepareStartPlaylistAsync() - no songs in the playlist, falling back to default music");
            state.prepared = false;
            state.buffered = false;
            if (timeoutTask != null) timeoutHandler.removeCallbacks(timeoutTask);
            state.mediaPlayer.setOnCompletionListener(null);
            state.mediaPlayer.setOnPreparedListener(null);
            state.mediaPlayer.setOnErrorListener(null);
            state.mediaPlayer.reset();
            state.uriMap = MusicPlayer.buildRingtoneUris(state.context);
            state.volumeMap = new LinkedHashMap<String, Integer>();
            for (String storedUri : state.uriMap.keySet()) {
                state.volumeMap.put(storedUri, 0);
            }
            // The rebuilt ringtone list plays through prepareStartAsync, which uses state.looping
            // instead of forcing looping off.
            prepareStartAsync(true);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        if (state.stopped) {
            return;
        }
        switch(msg.what) {
            case 998: {
                if (warningTask != null) warningHandler.removeCallbacks(warningTask);
                // The warning runs 90 seconds later; another 998 removes the pending one and
                // restarts the countdown.
                warningHandler.postDelayed(warningTask = new TaskRunnable(this, 14), 90000);
                break;
            }
            case 999: {
                if (warningTask != null) warningHandler.removeCallbacks(warningTask);
                break;
            }
            case 1: prepareStartAsync(false); break;
            case 2: prepareStartAsync(true); break;
            case 3: prepareStartPlaylistAsync(); break;
            case 4: {
                String radioUri = msg.getData().getString("radioUri");
                boolean backupForRetry = msg.getData().getBoolean("radioRetry");
                boolean backupToRingtones = msg.getData().getBoolean("radioFailoverToRingtones");
                // The stored value must be exactly "true" to use the MediaPlayer stream path: an
                // empty default or "TRUE" both lead to the ExoPlayer.
                String playerType = SettingsManager.getPreferences(state.context.getApplicationContext()).getString("MUSIC_PLAYER_DEFAULT_RADIO_PLAYER_ENABLED".toLowerCase(), "");
                boolean defaultRadioPlayerFixed = playerType.equals("true");
                if (!defaultRadioPlayerFixed) {
                    startExoPlayer(radioUri, backupToRingtones, backupForRetry);
                } else startStreamAsync(radioUri, backupToRingtones, backupForRetry);
                break;
            }
            case 5:
                startPlayback();
                break;
            case 6: {
                // Works out which player is actually playing, so the pause below only goes to a
                // player that is running.
                boolean mediaPlayerPlaying = !state.usesVolumeController && state.mediaPlayer != null && state.mediaPlayer.isPlaying();
                boolean exoPlayerPlaying = false;
                if (state.usesVolumeController && state.player != null) {
                    // playing means ready, play requested and playback not suppressed
                    u1.g0_2 exoPlayer = (u1.g0_2) state.player;
                    exoPlayer.E();
                    if (exoPlayer.V.e == 3 && exoPlayer.n()) {
                        exoPlayer.E();
                        exoPlayerPlaying = exoPlayer.V.n == 0;
                    }
                }

                // ensure PAUSE request is only sent when actually playing to avoid toggling back to play
                if (state.prepared && (mediaPlayerPlaying || exoPlayerPlaying)) {
                    // Pausing cancels the timeout; startPlayback posts a fresh one when playback
                    // resumes on a ready state.
                    if (timeoutTask != null) timeoutHandler.removeCallbacks(timeoutTask);
                    if (mediaPlayerPlaying) state.mediaPlayer.pause();
                    else if (exoPlayerPlaying) {
                        // request pause on the ExoPlayer after updating audio focus
                        u1.g0_2 exoPlayer = (u1.g0_2) state.player;
                        exoPlayer.E();
                        exoPlayer.E();
                        int playbackState = exoPlayer.V.e;
                        int focusResult = exoPlayer.y.e(playbackState, false);
                        exoPlayer.A(focusResult, focusResult == -1 ? 2 : 1, false);
                    }
                }
                break;
            }
            case 7: {
                // A message without a "volume" key gets 0.0f from Bundle.getFloat, which mutes the
                // player.
                float volume = msg.getData().getFloat("volume");
                setVolume(volume);
                break;
            }
            case 8: {
                // prevent further playback requests immediately
                state.stopped = true;

                // make sure there aren't any pending messages for any handlers
                if (timeoutTask != null) timeoutHandler.removeCallbacks(timeoutTask);
                if (backupTask != null) backupHandler.removeCallbacks(backupTask);
                if (volumeFadeTask != null) fadeHandler.removeCallbacks(volumeFadeTask);
                if (warningTask != null) warningHandler.removeCallbacks(warningTask);

                // The listener is removed before the player is released, so no further ExoPlayer
                // callbacks reach this handler.
                if (state.player != null && exoListener != null) ((u1.g0_2) state.player).v(exoListener);

                if (state.wifiLock != null && state.wifiLock.isHeld()) {
                    state.wifiLock.release();
                }

                long startTime = System.currentTimeMillis();
                if (state.mediaPlayer != null) {
                    // stop() is only called on a prepared player, since MediaPlayer does not allow
                    // it before preparation; failures here and in release are swallowed so
                    // teardown goes on.
                    if (state.prepared) {
                        try { state.mediaPlayer.stop(); } catch (Exception e) { e.getMessage(); }
                    }
                    state.systemPlayer = false; state.prepared = false; state.buffered = false;
                    try { state.mediaPlayer.reset(); state.mediaPlayer.release(); } catch (Exception e) { e.getMessage(); }
                    // Nulling the reference makes setVolume and the pause check skip this player
                    // after release.
                    state.mediaPlayer = null;
                }
                // Each radio retry reuses the same ExoPlayer, so it is released and nulled only
                // here.
                if (state.player != null) {
                    try {
                        // stop the ExoPlayer and clear its cues before releasing it
                        u1.g0_2 exoPlayer = (u1.g0_2) state.player;
                        exoPlayer.E();
                        exoPlayer.y.e(1, exoPlayer.n());
                        exoPlayer.z(null);
                        u1_2 emptyCues = u1_2.e;
                        long positionUs = exoPlayer.V.s;
                        new p1.c_2(emptyCues);
                        ((u1.g0_2) state.player).u();
                    } catch (Exception e) { e.getMessage(); }
                    state.player = null;
                }
                // The timing started before the MediaPlayer teardown covers both players and is
                // reported only above 150 ms.
                if (System.currentTimeMillis() - startTime > 150) {
                    Bundle params = Utility.createItemBundle(String.valueOf(Utility.roundDuration(System.currentTimeMillis() - startTime)));
                    params.putString("item_type", this.watchdogEnabled ? "active_alarm" : "no_alarm");
                    Utility.logAnalyticsEvent(state.context, "warning_music_release", params);
                }
                // Queued messages on state.handler are dropped and its looper is told to quit,
                // ending that thread's message loop.
                state.handler.removeCallbacksAndMessages(null);
                try {
                    state.handler.getLooper().quit();
                } catch (Exception e) { e.getMessage(); }
                break;
            }
            default:
                Logger2.logError("MusicPlayer", "handleMessage() - unable to handle message: " + msg.what);
        }
    }

    /**
     * MediaPlayer radio path. A backup TimeoutRunnable is posted whose delay depends on
     * state.paused: 30 s on Wi-Fi or 40 s on other or no network when paused, and 60 s otherwise.
     * Preparation finishes in PreparedListener or fails in PrePrepareErrorListener.
     */
    public final void startStreamAsync(String uri, boolean backupToRingtones, boolean backupForRetry) {
        state.usesVolumeController = false;
        state.systemPlayer = false;
        state.prepared = false;
        state.buffered = false;

        // Any earlier backup task is removed so only the one for this attempt stays pending.
        if (backupTask != null) backupHandler.removeCallbacks(backupTask);
        backupTask = new TimeoutRunnable(this, uri, backupToRingtones, backupForRetry, 1);
        long streamTimeout;
        if (state.paused) {
            ConnectivityManager cm = (ConnectivityManager) state.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            boolean wifiStream = netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI;
            streamTimeout = wifiStream ? 30000 : 40000;
        } else {
            streamTimeout = 60000;
        }
        backupHandler.postDelayed(backupTask, streamTimeout);

        // create MediaPlayer to play radio stream
        try {
            // Errors thrown while the source is set up or before prepareAsync returns are caught
            // below and go to handleRadioErrors as "prePreparedException".
            state.mediaPlayer.setDataSource(uri);
            state.mediaPlayer.setOnPreparedListener(new PreparedListener(this, uri, backupToRingtones, backupForRetry));
            state.mediaPlayer.setOnErrorListener(new PrePrepareErrorListener(this, uri, backupToRingtones, backupForRetry));
            MusicPlayer.acquireWifiLock(state);
            state.mediaPlayer.prepareAsync(); // prepare async to not block the thread
        } catch (Exception e) {
            String existingError = e.getClass().getSimpleName() + ": " + e.getMessage();
            handleRadioErrors(uri, "prePreparedException", existingError, backupToRingtones, backupForRetry);
        }
    }

    /**
     * retryCount is shared by all radio attempts and is not reset here. Example: with retry on,
     * the first failure makes it 1 and the same player path is restarted with retry still on; the
     * second makes it 2 and ends in the ringtone fallback or a failure message.
     */
    public final void handleRadioErrors(String uri, String code, String info, boolean backupToRingtones, boolean backupForRetry) {
        if (state.stopped) return; // ignore delayed radio messages once stopped
        state.systemPlayer = false; state.prepared = false; state.buffered = false;
        int retryCount = ++state.retryCount;
        String warningMessage = "radio failure #" + state.retryCount + " playing " + uri;
        if (backupForRetry) {
            if (retryCount >= 2) warningMessage += backupToRingtones ? " - trying backup ringtone instead" : " - no backup sources provided";
            else warningMessage += " - attempting to load again";
        }
        else warningMessage += " - retry disabled";
        Logger2.logError("MusicPlayer", "handleRadioErrors(" + code + ") - " + warningMessage + " [" + info + "]");

        // make sure there aren't any pending messages for any handlers
        if (timeoutTask != null) timeoutHandler.removeCallbacks(timeoutTask);
        if (backupTask != null) backupHandler.removeCallbacks(backupTask);
        if (warningTask != null) warningHandler.removeCallbacks(warningTask);

        // Teardown follows the path in use: the ExoPlayer listener is removed and the player kept
        // for a retry, while the MediaPlayer loses its listeners and is reset to idle for its next
        // data source.
        if (state.player != null && exoListener != null) ((u1.g0_2) state.player).v(exoListener);
        if (state.usesVolumeController) {
            if (state.player != null) {
                // stop the ExoPlayer and clear its cues
                u1.g0_2 exoPlayer = (u1.g0_2) state.player;
                exoPlayer.E();
                exoPlayer.y.e(1, exoPlayer.n());
                exoPlayer.z(null);
                u1_2 emptyCues = u1_2.e;
                long positionUs = exoPlayer.V.s;
                new p1.c_2(emptyCues);
            }
        } else {
            state.mediaPlayer.setOnPreparedListener(null); state.mediaPlayer.setOnErrorListener(null);
            state.mediaPlayer.reset();
        }

        // Giving up releases the Wi-Fi lock, which both radio paths acquire before preparing.
        if (state.retryCount >= 2) {
            if (state.wifiLock != null && state.wifiLock.isHeld()) state.wifiLock.release();
            if (backupToRingtones) {
                state.postVolumeMessage(R.string.radio_failed_to_play_now_playing_music);
                prepareStartAsync(true);
                // The prefixed URI is the value passed to reportRadioError, so the report shows
                // that the ringtone fallback was started.
                uri = "high_priority_" + uri;
            }
            else {
                state.postVolumeMessage(R.string.radio_failed_to_play);
            }
        } else {
            // A retry returns early, so only the failure that ends the retries reaches
            // reportRadioError.
            if (backupForRetry) {
                if (state.usesVolumeController) {
                    startExoPlayer(uri, backupToRingtones, true);
                    return;
                }
                startStreamAsync(uri, backupToRingtones, true);
                return;
            }
            state.postVolumeMessage(R.string.radio_failed_to_play);
        }
        reportRadioError(uri);
    }

    /**
     * Builds the ExoPlayer only while state.player is null, so each retry reuses the first
     * instance. The timeout preference defaults to 8 seconds when it is missing or not a number,
     * since parseInt throws on an empty string.
     */
    public final void initExoPlayer() {
        if (state.player == null) {
            int timeoutSeconds = 8;
            try {
                timeoutSeconds = Integer.parseInt(SettingsManager.getPreferences(state.context.getApplicationContext())
                        .getString("MUSIC_PLAYER_TIMEOUT_EXO_PLAYER_SECONDS".toLowerCase(), ""));
            } catch (Exception e) { /* ignore */  }
            s1.o_2 loadControl = new s1.o_2();
            // The timeout in seconds times 1000 goes into two fields; a stored "12" gives 12000 in
            // both.
            loadControl.e = true; loadControl.c = timeoutSeconds * 1000; loadControl.d = timeoutSeconds * 1000;
            s1.m_2 dataSourceFactory = new s1.m_2(state.context);
            m2.o_2 extractorsFactory = new m2.o_2();
            e2.r_2 mediaSourceFactory = new e2.r_2(dataSourceFactory, extractorsFactory);
            mediaSourceFactory.b = loadControl;
            e2.p_2 delegateFactory = mediaSourceFactory.a;
            // The two collections are cleared only when a different object is assigned, so
            // assigning the same object again leaves them as they are.
            if (loadControl != delegateFactory.d) {
                delegateFactory.d = loadControl;
                delegateFactory.b.clear();
                delegateFactory.c.clear();
            }
            u1.r_2 rendererBuilder = new u1.r_2(state.context);
            e8.f_2.g(!rendererBuilder.t);
            rendererBuilder.d = new u1.p_2(mediaSourceFactory, 0);
            media.AudioSink loadControls = new media.AudioSink(4, 0, 4, 1, 0);
            e8.f_2.g(!rendererBuilder.t);
            rendererBuilder.k = loadControls;
            rendererBuilder.l = false;
            e8.f_2.g(!rendererBuilder.t);
            rendererBuilder.t = true;
            int platformVersion = util.BuildInfo.a;
            // The player is stored in the shared state, where setVolume, startPlayback and the
            // stop and error paths find it.
            state.player = new u1.g0_2(rendererBuilder);
        }
    }

    /**
     * ExoPlayer radio path: posts a backup TimeoutRunnable after 40 s when paused or 70 s
     * otherwise, registers a PlaybackListener, takes the Wi-Fi lock, and passes the ExoPlayer two
     * media items for the same URI before starting it. Any exception is reported and handed to
     * handleRadioErrors.
     */
    public final void startExoPlayer(String uri, boolean backupToRingtones, boolean backupForRetry) {
        state.usesVolumeController = true;
        state.systemPlayer = false; state.prepared = false; state.buffered = false;
        if (backupTask != null) backupHandler.removeCallbacks(backupTask);
        backupTask = new TimeoutRunnable(this, uri, backupForRetry, backupToRingtones, 0);
        backupHandler.postDelayed(backupTask, state.paused ? 40000 : 70000);
        try {
            initExoPlayer();
            // The field keeps only the newest listener, and that is the one the stop message and
            // handleRadioErrors unregister.
            exoListener = new PlaybackListener(this, uri, backupForRetry, backupToRingtones);
            u1.g0_2 exoPlayer = (u1.g0_2) state.player;
            exoPlayer.l.a(exoListener);
            MusicPlayer.acquireWifiLock(state);

            // media item without an explicit MIME type
            int defaultIndex = n1.c0_2.g;
            n1.r_2 clippingBuilder = new n1.r_2();
            n1.u_2 drmBuilder = new n1.u_2();
            List streamKeys = Collections.emptyList();
            u1_2 subtitles = u1_2.e;
            n1.w_2 liveBuilder = new n1.w_2();
            n1.z_2 requestMetadata = n1.z_2.d;
            // A null URI produces null configurations for both media items.
            Uri mediaUri = uri == null ? null : Uri.parse(uri);
            e8.f_2.g(drmBuilder.b == null || drmBuilder.a != null);
            n1.y_2 localConfiguration = mediaUri != null
                    ? new n1.y_2(mediaUri, null, drmBuilder.a != null ? new n1.v_2(drmBuilder) : null, streamKeys, null, subtitles, null,
                    -9223372036854775807L)
                    : null;
            n1.c0_2 mediaItem = new n1.c0_2("", new n1.t_2(clippingBuilder), localConfiguration, new n1.x_2(liveBuilder), n1.f0_2.I,
                    requestMetadata);

            // same stream as HLS
            n1.r_2 hlsClippingBuilder = new n1.r_2();
            n1.u_2 hlsDrmBuilder = new n1.u_2();
            List hlsStreamKeys = Collections.emptyList();
            u1_2 hlsSubtitles = u1_2.e;
            n1.w_2 hlsLiveBuilder = new n1.w_2();
            n1.z_2 hlsRequestMetadata = n1.z_2.d;
            Uri hlsUri = uri == null ? null : Uri.parse(uri);
            e8.f_2.g(hlsDrmBuilder.b == null || hlsDrmBuilder.a != null);
            n1.y_2 hlsLocalConfiguration = hlsUri != null
                    ? new n1.y_2(hlsUri, "application/x-mpegURL", hlsDrmBuilder.a != null ? new n1.v_2(hlsDrmBuilder) : null, hlsStreamKeys,
                    null, hlsSubtitles, null, -9223372036854775807L)
                    : null;
            n1.c0_2 hlsMediaItem = new n1.c0_2("", new n1.t_2(hlsClippingBuilder), hlsLocalConfiguration, new n1.x_2(hlsLiveBuilder),
                    n1.f0_2.I, hlsRequestMetadata);

            // The item without a MIME type comes first, then the same stream marked as HLS with
            // "application/x-mpegURL".
            List<n1.c0_2> sources = Arrays.asList(mediaItem, hlsMediaItem);
            ((media.AbstractPlayer) state.player).b(sources);
            ((u1.g0_2) state.player).t();
        } catch (Exception e) {
            // This is reported before handleRadioErrors increments retryCount, which is why
            // reportExoError adds one when it checks the count.
            reportExoError(uri, "prePreparedExoPlayerException", backupForRetry);
            handleRadioErrors(uri, "prePreparedExoPlayerException", e.getMessage(), backupToRingtones, backupForRetry);
        }
    }
}
