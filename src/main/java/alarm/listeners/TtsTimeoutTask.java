/*
 * Ends a shutdown message whose speech ran past its time limit: it logs the timeout, records an
 * analytics event, then restores the alarm stream volume and finishes the broadcast through the
 * receiver.
 */
package alarm.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.midara.alarmclock.services.InternalEventReceiver;

import app.compat.Utility;
import app.logging.Logger2;

public final class TtsTimeoutTask implements Runnable {
    public final InternalEventReceiver receiver;
    /**
     * Only changes the analytics label, giving interrupted_huawei instead of interrupted.
     */
    public final boolean isHuawei;
    public final Context context;

    public final AudioManager audioManager;
    public final BroadcastReceiver.PendingResult pendingResult;
    /**
     * Alarm stream volume saved before speaking; restoreVolumeAndFinish puts it back.
     */
    public final int streamVolume;

    public TtsTimeoutTask(InternalEventReceiver receiver, boolean isHuawei, Context context, AudioManager audioManager, BroadcastReceiver.PendingResult pendingResult, int streamVolume) {
        this.receiver = receiver;
        this.isHuawei = isHuawei;
        this.context = context;
        this.audioManager = audioManager;
        this.pendingResult = pendingResult;
        this.streamVolume = streamVolume;
    }

    @Override
    public final void run() {
        Logger2.logError("InternalEventReceiver", "onTextToSpeechTimeout() - text-to-speech timeout reached, stopping speech");
        Bundle bundle = new Bundle();
        bundle.putString("item_name", isHuawei ? "interrupted_huawei" : "interrupted");
        Utility.logAnalyticsEvent(context, "error_tts_on_shutdown", bundle);
        receiver.restoreVolumeAndFinish(audioManager, pendingResult, streamVolume);
    }

}
