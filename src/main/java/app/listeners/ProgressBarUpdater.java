/*
 * Counts a progress bar, and the owner's optional sub bar, down from 1000 toward 0 after
 * startTime. Once endTime passes, it hides both bars.
 */
package app.listeners;

import android.view.View;
import android.widget.ProgressBar;

public final class ProgressBarUpdater implements Runnable {

    public final long endTime;
    public final long startTime;
    public final long duration;
    public final ProgressBar progressBar;
    public final DismissActivity owner;

    public ProgressBarUpdater(final DismissActivity owner,
                       final long endTime,
                       final long startTime,
                       final long duration,
                       final ProgressBar progressBar) {
        this.owner = owner;
        this.endTime = endTime;
        this.startTime = startTime;
        this.duration = duration;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        long time = System.currentTimeMillis();

        if(time < endTime) {
            final long elapsed = time - startTime;
            // Progress is the share of duration not yet elapsed, scaled to 1000. With a duration
            // of 10000 ms and 2500 ms elapsed, multiple is 250 and progress is 750.
            float multiple = elapsed / (duration * 1f) * 1000F;
            int progress = 1000 - (int) multiple;

            // Negative values are clamped to 0, which happens when endTime lies later than
            // startTime plus duration.
            final int progressOut = progress > 0 ? progress : 0;
            final ProgressBar bar1 = progressBar;
            final DismissActivity activity = owner;

            //Update main bar
            bar1.setProgress(progressOut, true);

            //Update sub progress bar
            final ProgressBar bar2 = activity.subProgressBar;
            if(bar2 != null) {
                bar2.setProgress(progressOut, true);
            }

            //Schedule the next update in 60 ms
            activity.progressHandler.postDelayed(activity.progressTask, 60L);
        }

        else {
            progressBar.setVisibility(View.INVISIBLE);
            final View bar = owner.subProgressBar;
            if(bar != null) {
                bar.setVisibility(View.INVISIBLE);
            }
        }
    }
}
