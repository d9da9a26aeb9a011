package media;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import playback.PlaybackError;

/**
 * Stands in for media3's Player.Listener under the name PlaybackListener uses: the two events it
 * handles under other names are handed on to them.
 */
public interface PlayerEventListener extends Player.Listener {
    /** onPlaybackSuppressionReasonChanged. */
    void onSuppressionChanged(int reason);

    void onPlayerError(PlaybackError error);

    @Override
    default void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        onSuppressionChanged(playbackSuppressionReason);
    }

    @Override
    default void onPlayerError(PlaybackException error) {
        onPlayerError(new PlaybackError(error));
    }
}
