/*
 * Speaks a dismissal message for an alarm or timer at a set level on the alarm stream. It records
 * the stream's current volume, scales the stream to the given level and creates a TextToSpeech.
 * The ShutdownSpeechListener it uses gets the saved volume, the pending result and the message. If
 * construction throws, the receiver restores the saved volume and finishes the broadcast.
 */
package alarm.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.midara.alarmclock.R;
import com.midara.alarmclock.services.InternalEventReceiver;

import app.alarm.ui2.MusicPlayer;
import app.compat.Utility;
import app.logging.Logger2;

public final class SpeakShutdownTask implements Runnable {
    public final InternalEventReceiver receiver;
    public final Context context;
    public final BroadcastReceiver.PendingResult pendingResult;
    public final String alarmName;
    /**
     * Target level passed to MusicPlayer.setScaledVolume together with the stream maximum.
     */
    public final float volume;

    public SpeakShutdownTask(InternalEventReceiver receiver, Context context, BroadcastReceiver.PendingResult pendingResult, String alarmName, float volume) {
        this.receiver = receiver;
        this.context = context;
        this.pendingResult = pendingResult;
        this.alarmName = alarmName;
        this.volume = volume;
    }

    @Override
    public final void run() {
        BroadcastReceiver.PendingResult pendingResult = this.pendingResult;
        float volume = this.volume;
        InternalEventReceiver receiver = this.receiver;
        Context context = this.context;
        String message;
        String str;
        String message2 = context.getString(R.string.dismiss_message_alarm);
        str = this.alarmName;
        // Names containing timer_ get the timer message; every other name gets the alarm message.
        if (str.contains("timer_")) {
            message = context.getString(R.string.dismiss_message_timer);
        } else {
            message = message2;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Read before the volume change so that the listener or the error path can put it back.
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        MusicPlayer.setScaledVolume(audioManager, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), volume);
        try {
            Context applicationContext = context.getApplicationContext();
            ShutdownSpeechListener listener = new ShutdownSpeechListener(receiver, context, audioManager, pendingResult, streamVolume, volume, message);
            String engine = Utility.getSpeakEngine(context);
            // Stored on the receiver so the engine can still be reached after run() returns.
            receiver.textToSpeech = new TextToSpeech(applicationContext, listener, engine);
        } catch (Exception e) {
            Logger2.logError("InternalEventReceiver", "speakAlarmShutdownMessage() - error trying to speak shutdown message: " + e.getMessage());
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "exception");
            Utility.logAnalyticsEvent(context, "error_tts_on_shutdown", bundle);
            receiver.restoreVolumeAndFinish(audioManager, pendingResult, streamVolume);
        }
    }
}
