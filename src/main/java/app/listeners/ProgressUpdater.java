/*
 * Advances a playback progress bar and a remaining-time label. It reposts itself on the activity's
 * progressHandler every interval milliseconds until duration milliseconds have passed since its
 * first run. startTime is fixed on that first run and reused by every later run, so each run
 * measures from the same origin. Radio playback skips the remaining-time label.
 */
package app.listeners;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.midara.alarmclock.views.MusicPreferenceActivity;

import java.util.Map;

import app.alarm.ui2.MusicPlayer;

public final class ProgressUpdater implements Runnable {
    public final MusicPreferenceActivity activity;
    public final ProgressBar progressBar;
    public final long duration;
    public final TextView timeView;
    public final Map items;
    public final String key;
    public final long interval;
    public Long startTime;

    public ProgressUpdater(MusicPreferenceActivity activity, ProgressBar progressBar, long duration, TextView timeView, Map items, String key, long interval) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.duration = duration;
        this.timeView = timeView;
        this.items = items;
        this.key = key;
        this.interval = interval;
    }

    @Override
    public void run() {
        if (startTime == null) {
            startTime = System.currentTimeMillis();
        }

        MusicPreferenceActivity activity = this.activity;

        boolean isNotRadioAction = !activity.actionType.equals("actionRadio");
        // For non-radio actions the bar stays determinate for the first 200 ms. After that, or at
        // once for radio, it turns indeterminate while the player is not both prepared and
        // buffered.
        boolean triedRecently = isNotRadioAction && startTime + 200 >= System.currentTimeMillis();
        boolean isVariable = !triedRecently;
        MusicPlayer player = activity.musicPlayer;
        ProgressBar progressBar = this.progressBar;

        if (player != null) {
            progressBar.setIndeterminate(!(player.prepared && player.buffered) && isVariable);
        }

        double elapsedTimeMillis = System.currentTimeMillis() - startTime;
        long totalDurationMillis = duration;
        // Progress is on a 0 to 1000 scale: 15000 ms elapsed of a 30000 ms duration gives 500.
        double progressPercentage = elapsedTimeMillis / totalDurationMillis * 1000;
        progressBar.setProgress((int) progressPercentage);

        boolean isRadioStreamAction = activity.actionType.equals("actionRadio");

        if (!isRadioStreamAction) {
            MusicItem songFile = (MusicItem) items.get(key);
            // Remaining time uses the item's own duration from the map, not the duration field,
            // and turns negative once playback runs past it.
            long durationRemaining = songFile.duration - (System.currentTimeMillis() - startTime);
            TextView timeView = this.timeView;
            String time = activity.formatTime(durationRemaining, false);
            timeView.setText(time);
        }

        long timeElapsed = System.currentTimeMillis() - startTime;
        // The loop ends by itself once elapsed time reaches duration; with a duration of 0 or less
        // it stops after the first run.
        if (timeElapsed < duration) {
            activity.progressHandler.postDelayed(this, interval);
        }
    }
}
