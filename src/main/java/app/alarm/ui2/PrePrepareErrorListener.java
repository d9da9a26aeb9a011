package app.alarm.ui2;

import android.media.MediaPlayer;

import app.text.StringUtils;

/**
 * Baseline class called for if {@link MediaPlayer} prepare fails when prefetching or pre-buffering.
 */
public final class PrePrepareErrorListener implements MediaPlayer.OnErrorListener {

    public final MusicPlayerHandler owner;
    public final String source;
    public final boolean notify;
    public final boolean retry;

    public PrePrepareErrorListener(MusicPlayerHandler owner, String source,
                                   boolean notify, boolean retry) {
        this.owner = owner;
        this.source = source;
        this.notify = notify;
        this.retry = retry;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Forwards what and extra to the owner, tagged "prePrepared". Returning true below stops
        // MediaPlayer from calling its completion listener.
        owner.handleRadioErrors(source, "prePrepared",
                StringUtils.join("what/extra errors: ", what, "/", extra), notify, retry);

        // the error is reported as handled
        return true;
    }
}
