/*
 * Restarts a failing song. Unless the player has stopped, it clears the prepared and buffered
 * flags, increments the song's failure count in volumeMap, cancels the timeout, detaches the
 * listeners, resets the media player and prepares again with prepareStartAsync(true). It returns
 * true in every case, so the error counts as handled.
 */
package app.alarm.ui2;

import android.media.MediaPlayer;

import app.text.StringUtils;
import app.logging.Logger2;

public final class RestartOnErrorListener implements MediaPlayer.OnErrorListener {
    public final MusicPlayerHandler player;
    public final String tag;

    public RestartOnErrorListener(MusicPlayerHandler player, String tag) {
        this.player = player;
        this.tag = tag;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        final String errors = StringUtils.join("what/extra errors: ", what, "/", extra);
        final MusicPlayerHandler musicHandler = this.player;
        final String tag = this.tag;
        // After a stop, errors are swallowed without restarting anything.
        if (!musicHandler.state.stopped) {
            musicHandler.state.prepared = false;
            musicHandler.state.buffered = false;
            Integer number = musicHandler.state.volumeMap.get(tag);
            // A missing count starts at 0, so the first error stores 1 and the second stores 2;
            // each error restarts the song whatever the count.
            if (number == null) number = 0;
            musicHandler.state.volumeMap.put(tag, ++number);
            Logger2.log("MusicPlayer", "handleMusicErrors() - failure #" + number + " playing " + tag + " - attempting to restart [" + errors + "]");
            if (musicHandler.timeoutTask != null) {
                musicHandler.timeoutHandler.removeCallbacks(musicHandler.timeoutTask);
            }
            musicHandler.state.mediaPlayer.setOnPreparedListener(null);
            musicHandler.state.mediaPlayer.setOnErrorListener(null);
            musicHandler.state.mediaPlayer.reset();
            musicHandler.prepareStartAsync(true);
        }
        return true;
    }
}
