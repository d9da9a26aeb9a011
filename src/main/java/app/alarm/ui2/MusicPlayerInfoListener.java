package app.alarm.ui2;

import android.media.MediaPlayer;

import app.logging.Logger2;

/**
 * Baseline class called for on info listener
 * for {@link MusicPlayer#mediaPlayer} {@link MediaPlayer}
 */
public final class MusicPlayerInfoListener implements MediaPlayer.OnInfoListener {

    public final MusicPlayerThread thread;

    public MusicPlayerInfoListener(MusicPlayerThread thread) {
        this.thread = thread;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        String message = null;

        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // buffered is cleared while buffering and set again once the buffer fills,
                // whatever systemPlayer is.
                thread.state.buffered = false;
                // The pause and resume messages go to the handler only when systemPlayer is set.
                if (thread.state.systemPlayer) {
                    // buffer needs to fill, pause playback
                    thread.state.handler.sendMessage(
                            thread.state.handler.obtainMessage(998));
                }
                message = "buffer low, pausing playback...";
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                thread.state.buffered = true;
                // buffer has filled, now resume
                if (thread.state.systemPlayer) {
                    thread.state.handler.sendMessage(
                            thread.state.handler.obtainMessage(999));
                }
                message = "buffer ready, resuming playback...";
                break;
        }

        if (message != null) {
            Logger2.logWarning("MusicPlayer", "onInfo() - " + message);
        }

        // Returning false reports the info as not handled.
        return false;
    }
}
