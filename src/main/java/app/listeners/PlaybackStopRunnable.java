/*
 * Deferred UI action for the custom radio stream screen. Index 0 shows the add-station button
 * again; any other index stops the screen's music player if it has one and drops the reference.
 */
package app.listeners;

import app.alarm.ui2.MusicPlayer;

import com.midara.alarmclock.views.CustomRadioStreamActivity;

public final class PlaybackStopRunnable implements Runnable {
    public final CustomRadioStreamActivity activity;
    public final int caseIndex;

    public PlaybackStopRunnable(CustomRadioStreamActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0:
                activity.addStationButton.show();
                return;
            default: {
                final MusicPlayer player = this.activity.musicPlayer;
                if (player != null) {
                    player.stopPlayback();
                    // Clearing the field makes later runs skip the stop call, because they find no
                    // player.
                    this.activity.musicPlayer = null;
                }
                return;
            }
        }
    }
}
