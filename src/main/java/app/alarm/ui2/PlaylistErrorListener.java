/*
 * Recovers from an error on a playlist song. It clears the state flags, cancels the timeout,
 * detaches the listeners and resets the media player, then records the failure and moves on to the
 * next song. Returning true tells MediaPlayer the error was handled, so no completion callback
 * follows.
 */
package app.alarm.ui2;

import android.media.MediaPlayer;

import app.logging.Logger2;

public final class PlaylistErrorListener implements MediaPlayer.OnErrorListener {
    public final MusicPlayerHandler player;
    public final String tag;
    /**
     * Failures already recorded for this song before the current error.
     */
    public final int failures;

    public PlaylistErrorListener(MusicPlayerHandler player, String tag, int failures) {
        this.player = player;
        this.tag = tag;
        this.failures = failures;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger2.log("MusicPlayer", "onError() - error with playlist song: " + tag + ", starting next song...");
        player.state.prepared = false;
        player.state.buffered = false;
        if (player.timeoutTask != null) {
            player.timeoutHandler.removeCallbacks(player.timeoutTask);
        }
        player.state.mediaPlayer.setOnCompletionListener(null);
        player.state.mediaPlayer.setOnPreparedListener(null);
        player.state.mediaPlayer.setOnErrorListener(null);
        player.state.mediaPlayer.reset();
        // after the third failure the song is dropped, otherwise its failure count is stored
        final int count = failures + 1;
        // For example, failures 1 gives count 2, which is stored in volumeMap; failures 2 gives
        // count 3, which removes the song from uriMap without incrementing errorCount.
        if (count >= 3) {
            player.state.uriMap.remove(tag);
        } else {
            player.state.volumeMap.put(tag, count);
            player.state.errorCount++;
        }
        player.prepareStartPlaylistAsync();
        return true;
    }
}
