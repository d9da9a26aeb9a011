/*
 * When a stream finishes preparing, marks the player prepared and buffered and copies autoPlay
 * into systemPlayer. It then cancels the backup task and swaps its own listener for a
 * PreparedErrorListener that carries its tag and flags. Finally it starts playback.
 */
package app.alarm.ui2;

import android.media.MediaPlayer;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final MusicPlayerHandler player;
    public final boolean autoPlay;
    public final String tag;
    public final boolean showErrors;

    public PreparedListener(MusicPlayerHandler player, String tag, boolean autoPlay, boolean showErrors) {
        this.player = player;
        this.autoPlay = autoPlay;
        this.tag = tag;
        this.showErrors = showErrors;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        final boolean autoPlay = this.autoPlay;
        final MusicPlayerHandler player = this.player;
        player.state.systemPlayer = autoPlay;
        player.state.prepared = true;
        player.state.buffered = true;
        player.backupHandler.removeCallbacks(player.backupTask);
        // Clearing this listener prevents any further prepare callback from running these steps
        // again.
        player.state.mediaPlayer.setOnPreparedListener(null);
        player.state.mediaPlayer.setOnErrorListener(new PreparedErrorListener(this));
        player.startPlayback();
    }
}
