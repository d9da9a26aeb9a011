/*
 * Records when a snackbar appears: modes 0 and 1 stamp AlarmListFragment.lastResumeTime, and any
 * other mode stamps TimerFragment.lastShownTime.
 */
package alarmui;

import com.google.android.material.snackbar.Snackbar;

public final class TimestampUpdater extends Snackbar.Callback {
	public final int mode;
	public TimestampUpdater(int mode) {
		this.mode = mode;
	}
	@Override
	public final void onShown(Snackbar snackbar) {
		switch (mode) {
		case 0:
			AlarmListFragment.lastResumeTime = System.currentTimeMillis();
			break;
		case 1:
			AlarmListFragment.lastResumeTime = System.currentTimeMillis();
			break;
		default:
			TimerFragment.lastShownTime = System.currentTimeMillis();
			break;
		}
	}
}
