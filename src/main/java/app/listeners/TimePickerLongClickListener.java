/*
 * Opens the alarm's time picker when a time field on AlarmDetailsActivity is long-pressed, logging
 * which field was used. comparator selects hour (0), minute (1), or, for any other value, the
 * am/pm field.
 */
package app.listeners;

import android.view.View;

import com.midara.alarmclock.views.AlarmDetailsActivity;

import app.alarm.ui2.TimePickerMode;

/** Behavior for long clicking on the time picker views. */
public final class TimePickerLongClickListener implements View.OnLongClickListener {
	public final int comparator;

	public final AlarmDetailsActivity activity;

	public TimePickerLongClickListener(AlarmDetailsActivity activity, int viewId) {
		this.comparator = viewId;
		this.activity   = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		switch(comparator) {
			case 0: {
				AlarmDetailsActivity.logTimePickerClick(activity, "hour");
				AlarmDetailsActivity.showTimePicker(activity, TimePickerMode.HOUR);
				break;
			}
			case 1: {
				AlarmDetailsActivity.logTimePickerClick(activity, "minute");
				AlarmDetailsActivity.showTimePicker(activity, TimePickerMode.MINUTE);
				break;
			}
			// A long press on am/pm is logged as "am_pm" but opens the picker in HOUR mode.
			default: {
				AlarmDetailsActivity.logTimePickerClick(activity, "am_pm");
				AlarmDetailsActivity.showTimePicker(activity, TimePickerMode.HOUR);
			}
		}
		// Returning true consumes the long press, so Android does not also deliver a regular
		// click.
		return true;
	}
}
