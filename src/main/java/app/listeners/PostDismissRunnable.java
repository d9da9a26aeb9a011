/*
 * Runs one of several UI steps for DismissActivity, selected by the action code given at
 * construction. Codes 0, 2 and 4 release the screen-on state, and 1 finishes and removes the task.
 * Code 3 swaps a fading message for a clock, 5 and 6 clear window flags, 7 re-enables dismiss and
 * snooze, and 8 and 9 reveal the mute button. Any other code writes the weekday name. Several
 * steps check isFinishing or isDestroyed first, because the activity may already be closing when
 * the step runs.
 */
package app.listeners;

import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextClock;
import android.widget.TextView;

import com.midara.alarmclock.R;

import app.compat.Utility;
import app.text.TextFitter;
import transition.TransitionHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class PostDismissRunnable
implements Runnable {
    public final int action;
    public final DismissActivity activity;

    public PostDismissRunnable(DismissActivity dismissActivity, int n) {
        this.action = n;
        this.activity = dismissActivity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                DismissActivity.releaseScreenOn(this.activity);
                return;
            }
            case 1: {
                if (this.activity.isFinishing()) return;
                this.activity.finishAndRemoveTask();
                return;
            }
            case 2: {
                DismissActivity.releaseScreenOn(this.activity);
                return;
            }
            case 3: {
                // The transition starts before the message is hidden and the clock shown, so both
                // visibility changes in the scroll view fall within it.
                TransitionHelper.beginDelayedTransition((ScrollView)this.activity.findViewById(R.id.scrollViewPostAlarmDismissActivity), null);
                ((TextView)this.activity.findViewById(R.id.textViewFadingMessagePostAlarmDismissActivity)).setVisibility(View.GONE);
                TextClock textClock = (TextClock)this.activity.findViewById(R.id.textClockPostDismissActivity);
                // Setting the 12-hour and 24-hour formats to the same pattern makes the TextClock
                // follow the app's own choice, whatever the system 24-hour setting is.
                String string = !Utility.useTwelveHourFormat(this.activity) ? TextFitter.getTwentyFourHourPattern() : TextFitter.getTwelveHourPattern();
                textClock.setFormat12Hour(string);
                textClock.setFormat24Hour(string);
                textClock.setVisibility(View.VISIBLE);
                return;
            }
            case 4: {
                DismissActivity.releaseScreenOn(this.activity);
                return;
            }
            case 5: {
                if (this.activity.isFinishing()) return;
                if (this.activity.isDestroyed()) return;
                Window window = this.activity.getWindow();
                if (window != null) {
                    // FLAG_SHOW_WHEN_LOCKED
                    window.clearFlags(524288);
                }
                // The event is logged whenever the activity is still alive, even when there is no
                // window and so no flag was cleared.
                Utility.logAnalyticsEvent(this.activity, "ad_event_timeout", Utility.createItemBundle("clear_locked_flag"));
                return;
            }
            case 6: {
                Window window = this.activity.getWindow();
                if (window == null) return;
                // FLAG_KEEP_SCREEN_ON
                window.clearFlags(128);
                return;
            }
            case 7: {
                this.activity.dismissButton.setEnabled(true);
                this.activity.snoozeButton.setEnabled(true);
                return;
            }
            case 8: {
                this.activity.muteButton.setEnabled(true);
                this.activity.muteButton.setVisibility(View.VISIBLE);
                return;
            }
            case 9: {
                this.activity.muteButton.setEnabled(true);
                this.activity.muteButton.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached only for action codes outside 0 to 9, since each listed case returns. The
        // weekday uses the pattern EEEE (the full day name) in the user's supported locale, e.g.
        // Monday in English.
        if (this.activity.isFinishing()) return;
        if (this.activity.isDestroyed()) return;
        ((TextView)this.activity.findViewById(R.id.textViewDayOfWeekDismissActivity)).setText(new SimpleDateFormat("EEEE", Utility.getSupportedLocaleForUser(this.activity.getApplicationContext())).format(new Date()));
    }
}
