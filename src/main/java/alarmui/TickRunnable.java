/*
 * Action 0 updates ClockFragment's seconds display and reposts itself to stay aligned with each
 * second; any other action refreshes the time zone button's position once.
 */
package alarmui;

import java.util.Calendar;
import java.util.Locale;

public final class TickRunnable implements Runnable {

    public final int action;
    public final ClockFragment owner;

    public TickRunnable(ClockFragment clockFragment, int action) {
        this.action = action;
        this.owner = clockFragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                owner.secondsView.setText(String.format(Locale.US, "%02d", Calendar.getInstance().get(Calendar.SECOND)));
                // Run again just after the next full second.
                owner.tickHandler.postDelayed(this, 1001 - Calendar.getInstance().get(Calendar.MILLISECOND));
                break;
            // Runs once and does not repost.
            default:
                owner.timezoneFab.refreshPosition(true);
                break;
        }
    }
}
