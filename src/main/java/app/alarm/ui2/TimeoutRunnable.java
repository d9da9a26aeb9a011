/*
 * Timeout check posted while a radio stream loads. If the player chosen by mode is present but
 * still not prepared when the check runs, the timeout goes to handleRadioErrors under a source
 * name specific to that player. If the stream has prepared or the player is gone, the check does
 * nothing.
 */
package app.alarm.ui2;

public final class TimeoutRunnable implements Runnable {
    public final int mode;
    public final MusicPlayerHandler player;
    public final String tag;
    public final boolean showErrors, forceErrors;
	
	public TimeoutRunnable(MusicPlayerHandler player, String tag, boolean showErrors, boolean forceErrors, int mode) {
		this.mode = mode;
		this.player = player;
		this.tag = tag;
		this.showErrors = showErrors;
		this.forceErrors = forceErrors;
	}
	
	@Override
	public void run() {
		final String msg = "error: radio timed-out loading";
		// mode 0 checks the streaming player, any other mode the media player
		switch (mode) {
			case 0: {
				if (player.state.player != null && !player.state.prepared) {
					// Mode 0 also reports the timeout, suffixed by the paused flag:
					// prepare_timeout_short when paused, prepare_timeout_long otherwise.
					final String modStr = player.state.paused ? "_short" : "_long";
					player.reportExoError(tag, "prepare_timeout" + modStr, showErrors);
					player.handleRadioErrors(tag, "timeoutExoHandler", msg, forceErrors, showErrors);
				}
				return;
			}
			default: {
				if (player.state.mediaPlayer != null && !player.state.prepared) {
					player.handleRadioErrors(tag, "timeoutHandler", msg, showErrors, forceErrors);
				}
				return;
			}
		}
	}
}
