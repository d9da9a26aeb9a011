package alarmui;

import callbacks.CallbackBase;

/**
 * Modes 0 and 1 both stamp the alarm list resume time. Every other mode stamps the timer shown
 * time.
 */
public final class TimestampUpdater extends CallbackBase {
	public final int mode;
	public TimestampUpdater(int mode) {
		this.mode = mode;
	}
	public final void stamp() {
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
