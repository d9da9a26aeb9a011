/*
 * Acts as both the engine's init listener and its utterance listener: onInit registers this object
 * for progress, arms the timeout and then speaks. onDone and onError both lead to finish, which
 * removes the pending timeout before the receiver restores the stream volume and ends the
 * broadcast. If init fails, the volume is restored at once and no timeout is armed.
 */
package alarm.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.midara.alarmclock.services.InternalEventReceiver;

import app.compat.Utility;
import app.logging.Logger2;

/**
 * Speaks the dismissed message of SpeakShutdownTask once the engine is ready, on the alarm stream,
 * and ends the broadcast through the receiver when the utterance is done or fails. TtsTimeoutTask
 * ends it instead if the speech has not ended within 8 s (a broadcast has about 10 s).
 */
public final class ShutdownSpeechListener extends UtteranceProgressListener implements TextToSpeech.OnInitListener {
    public final InternalEventReceiver receiver;
    public final Context context;
    public final AudioManager audioManager;
    public final BroadcastReceiver.PendingResult pendingResult;
    /** The alarm stream volume to put back. */
    public final int streamVolume;
    public final String message;
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only once init succeeds. finish removes it so the timeout task cannot run after the
     * speech has already ended the broadcast.
     */
    public TtsTimeoutTask timeoutTask;

    public ShutdownSpeechListener(InternalEventReceiver receiver, Context context, AudioManager audioManager, BroadcastReceiver.PendingResult pendingResult, int streamVolume, float volume, String message) {
        this.receiver = receiver;
        this.context = context;
        this.audioManager = audioManager;
        this.pendingResult = pendingResult;
        this.streamVolume = streamVolume;
        this.message = message;
    }

    @Override
    public final void onInit(int status) {
        TextToSpeech textToSpeech = receiver.textToSpeech;
        // A non-success status and a missing engine on the receiver are handled alike: nothing is
        // spoken.
        if (status != TextToSpeech.SUCCESS || textToSpeech == null) {
            Logger2.logError("InternalEventReceiver", "onInit() - text-to-speech failed to initialize, status: " + status);
            Utility.logAnalyticsEvent(context, "error_tts_on_shutdown", Utility.createItemBundle("init"));
            receiver.restoreVolumeAndFinish(audioManager, pendingResult, streamVolume);
            return;
        }

        // The listener and timeout are set before speak, so even a fast onDone finds timeoutTask
        // set and can cancel it.
        textToSpeech.setOnUtteranceProgressListener(this);
        timeoutTask = new TtsTimeoutTask(receiver, "huawei".equalsIgnoreCase(Build.MANUFACTURER), context, audioManager, pendingResult, streamVolume);
        timeoutHandler.postDelayed(timeoutTask, 8000L);

        Bundle params = new Bundle();
        params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_ALARM);
        // The current time in milliseconds, as text, serves as a unique utterance id.
        String utteranceId = System.currentTimeMillis() + "";
        // An immediate ERROR from speak is routed through onError. The failure is then logged and
        // the broadcast ends the same way as for an error reported later.
        if (textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, params, utteranceId) == TextToSpeech.ERROR) {
            onError(utteranceId);
        }
    }

    @Override
    public final void onStart(String utteranceId) {
    }

    @Override
    public final void onDone(String utteranceId) {
        finish();
    }

    @Override
    public final void onError(String utteranceId) {
        Utility.logAnalyticsEvent(context, "error_tts_on_shutdown", Utility.createItemBundle("speak"));
        finish();
    }

    /**
     * Shared ending of both callbacks. The order matters: the timeout is removed first, then the
     * volume is restored and the result finished.
     */
    private void finish() {
        timeoutHandler.removeCallbacks(timeoutTask);
        receiver.restoreVolumeAndFinish(audioManager, pendingResult, streamVolume);
    }
}
