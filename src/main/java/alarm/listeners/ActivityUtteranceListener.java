package alarm.listeners;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.UtteranceProgressListener;

import app.listeners.DeferredActionRunnable;
import app.tasks.TaskRunnable;

/**
 * Progress of a test utterance. Kind 1 (the speak-test preference, initListener a TtsInitListener)
 * warns at the start when do-not-disturb blocks the alarm stream; kind 2 (the speech language
 * settings, initListener a SpeechInitListener) shuts the engine down once the utterance ends.
 * The work is posted to the main thread.
 */
public final class ActivityUtteranceListener extends UtteranceProgressListener {
    public final Object initListener;
    public final int kind;

    public ActivityUtteranceListener(Object initListener, int kind) {
        this.initListener = initListener;
        this.kind = kind;
    }

    @Override
    public final void onStart(String utteranceId) {
        if (kind == 1) {
            new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, 11));
        }
    }

    @Override
    public final void onDone(String utteranceId) {
        if (kind == 2) {
            new Handler(Looper.getMainLooper()).post(new DeferredActionRunnable(this, 4));
        }
    }

    @Override
    public final void onError(String utteranceId) {
        if (kind == 2) {
            new Handler(Looper.getMainLooper()).post(new DeferredActionRunnable(this, 4));
        }
    }
}
