package app.alarm.ui2;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.HandlerThread;

/**
 * Baseline class used to assign specific parameters related to the {@link MusicPlayer#mediaPlayer}
 * and its contents.
 */
public final class MusicPlayerThread extends HandlerThread {

    public final MusicPlayer state;

    /**
     * Call {@link HandlerThread#HandlerThread(String)} to give the specified name to the thread.
     */
    public MusicPlayerThread(MusicPlayer state) {
        super("music-player");
        this.state = state;
    }

    @Override
    public final void onLooperPrepared() {
        // The MediaPlayer is created on this thread once its looper is ready, so its event
        // callbacks arrive on this looper.
        super.onLooperPrepared();

        // the media player is created on this thread and plays on the alarm stream
        state.mediaPlayer = new MediaPlayer();
        // The legacy alarm stream type makes playback follow the alarm volume.
        state.mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_ALARM).build());
        // pause and resume on buffering events
        state.mediaPlayer.setOnInfoListener(new MusicPlayerInfoListener(this));
    }
}
