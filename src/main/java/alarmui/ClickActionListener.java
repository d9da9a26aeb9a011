/*
 * Handles clicks for two ClockFragment buttons, chosen by the action code: 0 starts
 * ScreensaverActivity and any other code starts AddTimeZoneActivity.
 */
package alarmui;

import android.content.Intent;
import android.view.View;

import com.midara.alarmclock.views.AddTimeZoneActivity;
import com.midara.alarmclock.views.ScreensaverActivity;

public final class ClickActionListener implements View.OnClickListener {

    public final ClockFragment clockFragment;
    public final int action;

    public ClickActionListener(ClockFragment clockFragment, int action) {
        this.action = action;
        this.clockFragment = clockFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            // The sleep blocks the thread delivering the click for 175 ms; an interrupt only cuts
            // it short.
            case 0:
                // Short pause before the screensaver is opened.
                try { Thread.sleep(175); }
                catch (InterruptedException ignore) { }
                clockFragment.S(new Intent(clockFragment.m(), ScreensaverActivity.class));
                break;
            default:
                clockFragment.S(new Intent(clockFragment.m(), AddTimeZoneActivity.class));
                break;
        }
    }
}
