/*
 * Advances a playlist when a song finishes. It clears the prepared and buffered flags, cancels the
 * pending timeout, detaches the media player's listeners and resets it, increments errorCount, and
 * starts preparing the next song.
 */
package app.alarm.ui2;

import android.media.MediaPlayer;

public final class PlaylistCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MusicPlayerHandler player;

    public PlaylistCompletionListener(MusicPlayerHandler player, String uri) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.state.prepared = false;
        player.state.buffered = false;
        if (player.timeoutTask != null) {
            player.timeoutHandler.removeCallbacks(player.timeoutTask);
        }
        player.state.mediaPlayer.setOnCompletionListener(null);
        player.state.mediaPlayer.setOnPreparedListener(null);
        player.state.mediaPlayer.setOnErrorListener(null);
        player.state.mediaPlayer.reset();
        player.state.errorCount++;
        player.prepareStartPlaylistAsync();
    }
}
