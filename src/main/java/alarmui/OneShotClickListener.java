/*
 * Click listener that performs one save per instance, chosen by mode; after the first click, later
 * clicks do nothing. Mode 0 saves an alarm from a list-fragment runnable, mode 1 saves an alarm
 * from an adapter's action holder, and any other mode creates and saves a new timer.
 */
package alarmui;

import android.view.View;

import app.events.TaskRunnable;

import app.alarm.TimerManager;
import app.alarm.TimerSaveTask;

import alarm.list.AlarmListAdapter;
import alarm.list.TimerListAdapter;

import java.util.Map;
import java.util.Set;

import app.alarm.notification.ClickActionHolder;

public final class OneShotClickListener implements View.OnClickListener {
	public final int mode;
	public final Runnable action;
	/**
	 * Set on the first click and never reset, so repeated taps cannot save the same item again.
	 */
	public boolean fired;

	public OneShotClickListener(int mode, Runnable action) {
		this.mode = mode;
		this.action = action;
		fired = false;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
		case 0:
			if (!fired) {
				fired = true;
				TaskRunnable runnable = (TaskRunnable) action;
				((AlarmListFragment) runnable.secondary).getAlarmStore().saveAlarm(((AlarmListFragment) runnable.secondary).getAlarmStore().generateAlarmKey(), (Map) runnable.primary);
			}
			break;
		case 1:
			if (!fired) {
				fired = true;
				ClickActionHolder actionHolder = (ClickActionHolder) action;
				android.support.v4.media.b_2 keyHolder = (android.support.v4.media.b_2) actionHolder.keyHolder;
				// The generated key is written into the key holder first and read back from it for
				// the save, so the holder keeps the key after the click.
				keyHolder.a = ((AlarmListAdapter) actionHolder.adapter).alarmRepository.generateAlarmKey();
				((AlarmListAdapter) actionHolder.adapter).alarmRepository.saveAlarm((String) ((android.support.v4.media.b_2) actionHolder.keyHolder).a, (Map) actionHolder.payload);
			}
			break;
		default:
			if (!fired) {
				fired = true;
				ClickActionHolder actionHolder = (ClickActionHolder) action;
				android.support.v4.media.b_2 keyHolder = (android.support.v4.media.b_2) actionHolder.keyHolder;
				// Timer keys are "timer_" followed by the current time in milliseconds.
				keyHolder.a = "timer_" + System.currentTimeMillis();
				ClickActionHolder actionHolder2 = (ClickActionHolder) action;
				TimerManager timerStore = ((TimerListAdapter) actionHolder2.adapter).timerStore;
				String timerName = (String) ((android.support.v4.media.b_2) actionHolder2.keyHolder).a;
				Map timerValues = (Map) actionHolder2.payload;
				Set timerIds;
				// Registering the timer, making it current and stamping lastUpdated happen
				// together under TimerManager.lock.
				synchronized (TimerManager.lock) {
					TimerManager.timers.put(timerName.toString(), timerValues);
					TimerManager.currentTimerName = timerName.toString();
					TimerManager.putTimerValue(System.currentTimeMillis(), "lastUpdated");
					timerIds = TimerManager.timers.keySet();
				}
				// The save task starts after the lock is released, with the key set that was read
				// while holding it.
				new TimerSaveTask(timerStore, timerIds, timerName, timerValues, 1).execute(new Void[0]);
			}
			break;
		}
	}
}
