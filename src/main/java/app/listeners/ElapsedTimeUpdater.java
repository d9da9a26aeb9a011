/*
 * Refreshes the timer text every 100 ms from timerTriggerTime. It shows the time left before the
 * trigger and the time passed after it, and reveals the panel once the trigger is past.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;

import app.common.AlarmHolder;

public final class ElapsedTimeUpdater implements Runnable {

    public long elapsed;
    public final LinearLayout panel;
    public final DismissActivity owner;

    public ElapsedTimeUpdater(final DismissActivity owner, final LinearLayout panel) {
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void run() {
        final long current = System.currentTimeMillis();
        final DismissActivity activity = owner;
        elapsed = current - activity.timerTriggerTime;
        String output;

        // After the trigger, the text gets a minus sign. 1500 ms after it, elapsed is 1500 and the
        // text is "-" plus formatTime(1500). 1500 ms before it, elapsed is -1500 and the text is
        // formatTime(1500).
        if(elapsed > 0L) {
            long elapsedValue = elapsed;
            elapsedValue = Math.abs(elapsedValue);
            output = AlarmHolder.formatTime(elapsedValue);
            output = "-" + output;
        }

        else {
            long elapsedValue = elapsed;
            elapsedValue = Math.abs(elapsedValue);
            output = AlarmHolder.formatTime(elapsedValue);
        }

        activity.timerSecondsView.setText(output);

        if(elapsed > 0L) {
            panel.setVisibility(View.VISIBLE);
        }

        //Fire display update in next 100ms timer tick
        try {
            // The runnable re-posts itself. A NullPointerException here, such as from a null
            // handler, is swallowed and ends the loop.
            activity.timerTickHandler.postDelayed(this, 100L);
        } catch (final NullPointerException e) {
        }
    }
}
