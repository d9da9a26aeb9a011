/*
 * Writes the results of streaming-player callbacks into the shared player state: the prepared,
 * buffered and systemPlayer flags, and a 90-second warning task on the warning handler. On an
 * error, the player first tries to move to the next timeline item and prepare again. Only when no
 * next item exists, or the error code is 2001 or 2002, is the error reported and passed to
 * handleRadioErrors. Reaching state 3 starts playback. Callbacks after a stop are ignored, except
 * suppression changes, which are reported regardless.
 */
package app.alarm.ui2;

import app.tasks.TaskRunnable;
import media.AbstractPlayer;
import media.MediaTimeline;
import media.PlayerEventListener;
import u1.g0_2;
import playback.PlaybackError;
import app.logging.Logger2;

/**
 * Reacts to streaming-player events: reports suppression, retries the next item on errors and
 * tracks the prepared and buffered flags.
 */
public final class PlaybackListener implements PlayerEventListener {
    public final MusicPlayerHandler player;
    public final String tag;
    /**
     * showErrors is passed along with every report; forceErrors goes to handleRadioErrors and is
     * copied into systemPlayer on each state change.
     */
    public final boolean showErrors, forceErrors;
    /**
     * Holds the highest playback state seen; it starts at 1 and is reset to 1 when an error moves
     * playback to another item.
     */
    public int suppressionLevel;

    public PlaybackListener(MusicPlayerHandler player, String tag, boolean showErrors, boolean forceErrors) {
        this.player = player;
        this.tag = tag;
        this.showErrors = showErrors;
        this.forceErrors = forceErrors;
        this.suppressionLevel = 1;
    }

    @Override
    public void onSuppressionChanged(final int reason) {
        // Codes 0 to 2 have their own names; any other code, for example 3, falls through to
        // unsuitable audio output.
        final String reasonStr = reason == 0 ? "none"
                : reason == 1 ? "audio focus loss"
                : reason == 2 ? "unsuitable audio route"
                : "unsuitable audio output";
        Logger2.log("MusicPlayer", "onPlaybackSuppressionReasonChanged() - suppression reason: " + reasonStr);
        // Spaces become underscores, so "audio focus loss" is reported as
        // playback_suppression_audio_focus_loss.
        final String msg = reasonStr.replace(" ", "_");
        player.reportExoError(tag, "playback_suppression_" + msg, showErrors);
    }

    @Override
    public void onPlayerError(final PlaybackError error) {
        // Errors that arrive after a stop are dropped, so a stopped player is not seeked or
        // prepared again.
        if (player.state.stopped) return;
        retryPlayback();
        final String msg = error.getMessage();
        int count = 0;
        // Codes 2001 and 2002 skip the move to another item and go straight to reporting.
        final boolean behindWindow = error.errorCode == 2001 || error.errorCode == 2002;
        final AbstractPlayer player2 = (AbstractPlayer) player.state.player;
        final g0_2 player2Wrapper = (g0_2) player2;
        final MediaTimeline timeline = player2Wrapper.getTimeline();
        if (!timeline.isEmpty()) {
            final int windowIndex = player2Wrapper.getCurrentIndex();
            player2Wrapper.verifyThread();
            player2Wrapper.verifyThread();
            // A next index other than -1 means there is an item to move to; otherwise the error
            // falls through to reporting.
            if (timeline.getNextIndex(windowIndex, count, false) != -1 && !behindWindow) {
                // seek to the next item (or repeat the current one) and prepare again
                suppressionLevel = 1;
                final AbstractPlayer player = (AbstractPlayer) this.player.state.player;
                final g0_2 playerWrapper = (g0_2) player;
                final MediaTimeline timeline2 = playerWrapper.getTimeline();
                int windowIndex2;
                if (timeline2.isEmpty()) {
                    windowIndex2 = -1;
                } else {
                    final int windowIndex3 = playerWrapper.getCurrentIndex();
                    playerWrapper.verifyThread();
                    playerWrapper.verifyThread();
                    windowIndex2 = timeline2.getNextIndex(windowIndex3, count, false);
                }
                // Three outcomes: no next item seeks to -1; a next index equal to the current item
                // seeks there with true; any other index seeks there with false.
                if (windowIndex2 == -1) {
                    player.seekToItem(-1, false);
                } else if (windowIndex2 == playerWrapper.getCurrentIndex()) {
                    player.seekToItem(playerWrapper.getCurrentIndex(), true);
                } else {
                    player.seekToItem(windowIndex2, false);
                }
                ((g0_2) this.player.state.player).prepare();
                // Returning here means a recoverable error is neither reported nor passed to
                // handleRadioErrors.
                return;
            }
        }
        // Code 2001 skips this report but still reaches handleRadioErrors below.
        if (error.errorCode != 2001) {
            this.player.reportExoError(tag, error.getErrorCodeName().toLowerCase(), showErrors);
        }
        // The code name is appended to the message; for example, message m with code name X
        // becomes "m / X".
        final String modStr = " / " + error.getErrorCodeName();
        player.handleRadioErrors(tag, "onPlayerError", msg + modStr, forceErrors, showErrors);
    }

    /**
     * Reads the current index and the timeline's window count without keeping either; any
     * exception is caught and ignored, so callers continue regardless.
     */
    public void retryPlayback() {
        try {
            ((g0_2) player.state.player).getCurrentIndex();
            AbstractPlayer player2 = (AbstractPlayer) player.state.player;
            MediaTimeline timeline = ((g0_2) player2).getTimeline();
            timeline.getWindowCount();
        } catch (Exception ex1) {
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (player.state.stopped) {
            return;
        }
        // Because the level keeps its maximum, prepared stays true after state 3 even when the
        // state falls back. States 2, 3, 2 leave prepared true and buffered false.
        suppressionLevel = Math.max(suppressionLevel, state);
        retryPlayback();
        // systemPlayer is overwritten with forceErrors on every state change, just as
        // PreparedListener copies autoPlay into it.
        player.state.systemPlayer = forceErrors;
        player.state.prepared = suppressionLevel >= 3;
        // buffered follows only the latest state, so unlike prepared it drops back to false when
        // the state falls below 3.
        player.state.buffered = state >= 3;
        // Each state 2 replaces any pending warning task, restarting the 90-second window; any
        // other state cancels the pending task.
        if (state == 2) {
            // schedule a check in case buffering still goes on after 90 seconds
            if (player.warningTask != null) {
                player.warningHandler.removeCallbacks(player.warningTask);
            }
            // The task is stored in the field before posting, so a later state change can find and
            // remove it.
            player.warningHandler.postDelayed((player.warningTask = new TaskRunnable(player, 14)), 90000);
        } else if (player.warningTask != null) {
            player.warningHandler.removeCallbacks(player.warningTask);
        }
        // By this point prepared is already true, because state 3 has raised the tracked level to
        // at least 3.
        if (state == 3) {
            retryPlayback();
            player.startPlayback();
        }
    }
}
