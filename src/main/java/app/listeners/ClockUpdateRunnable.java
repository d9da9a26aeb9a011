/*
 * Performs one of two updates on an AlarmDetailsActivity. Type 0 refreshes the next-alarm time and
 * reposts itself on the activity's handler every minute. Any other type refreshes the repeat-days
 * summary once.
 */
package app.listeners;

import com.midara.alarmclock.views.AlarmDetailsActivity;

import java.util.Calendar;

public final class ClockUpdateRunnable implements Runnable {
	public final AlarmDetailsActivity activity;

	public final int type;

	/** Constructs a runnable for clock view updates. */
	public ClockUpdateRunnable(AlarmDetailsActivity activity, int n) {
		super();
		this.type = n;
		this.activity   = activity;
	}

	@Override
	public void run() {
		switch(this.type) {
			case 0: 
				if(!this.activity.isFinishing() && !this.activity.isDestroyed()) {
					this.activity.updateNextAlarmTime(true);
					// reschedule just after the start of the next minute
					Calendar now = Calendar.getInstance();
					// Example: at 12:00:42.300 the delay is 60001 - (300 + 42000) = 17701 ms,
					// landing 1 ms into the next minute. The loop ends once the activity is
					// finishing or destroyed.
					this.activity.handler.postDelayed(this, 60001 - (now.get(Calendar.MILLISECOND) + now.get(Calendar.SECOND) * 1000));
				}
				break;
			default: {
				long m = System.currentTimeMillis();
				this.activity.updateRepeatDaysSummary();
				m = System.currentTimeMillis() - m;
				break;
			}
		}
	}
}
