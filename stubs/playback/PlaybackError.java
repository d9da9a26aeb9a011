package playback;

import androidx.media3.common.PlaybackException;

/** Stands in for media3's PlaybackException under the name PlaybackListener uses; it copies the real one. */
public final class PlaybackError extends PlaybackException {
    public PlaybackError(PlaybackException error) {
        super(error.getMessage(), error.getCause(), error.errorCode);
    }
}
