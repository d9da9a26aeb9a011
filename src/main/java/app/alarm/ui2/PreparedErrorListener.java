/*
 * Error listener installed after a stream has prepared. It passes the what and extra codes,
 * together with the owning prepared listener's tag and flags, to handleRadioErrors under the
 * postPrepared source, then reports the error as handled.
 */
package app.alarm.ui2;

import android.media.MediaPlayer;

import app.text.StringUtils;

public final class PreparedErrorListener implements MediaPlayer.OnErrorListener {
    public final PreparedListener owner;

    public PreparedErrorListener(PreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        final MusicPlayerHandler player = owner.player;
        final String tag = owner.tag;
        final boolean autoPlay = owner.autoPlay, showErrors = owner.showErrors;
        final String errors = StringUtils.join("what/extra errors: ", what, "/", extra);
        player.handleRadioErrors(tag, "postPrepared", errors, autoPlay, showErrors);
        return true;
    }
}
