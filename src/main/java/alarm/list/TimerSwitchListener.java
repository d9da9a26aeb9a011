/*
 * Handles a timer row's on/off switch. Turning it on first checks that alarms can be scheduled. If
 * they can, the listener writes the start time, active flag, trigger time and a zero extension
 * into the timer store under TimerManager.lock, marks the timer current, and schedules a system
 * timer. A failed schedule cancels that timer, while a successful one shows a toast. If scheduling
 * is not allowed, the switch is turned back off. Turning the switch off pauses the timer only when
 * isNotAboutToFire allows it.
 */
package alarm.list;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import android.support.v4.media.b_2;

import app.alarm.TimerManager;

import app.compat.Utility;

/**
 * Listener for toggle change in timer row.
 */
public final class TimerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final TimerListAdapter adapter;

    public final b_2 holder;

    public TimerSwitchListener(TimerListAdapter adapter, b_2 holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // To uncheck the switch, the listener is removed first and a fresh one is attached
        // afterwards, so the reset does not call back into this method.
        if (isChecked) {
            // Only start the timer if alarms can be scheduled.
            if (Utility.canScheduleAlarmOrShowFixDialog(adapter.activity, "timer_adapter")) {
                // Record the start and trigger times for the timer.
                TimerManager timers = adapter.timerStore;
                String name = (String) holder.a;
                // A single start instant is used for the trigger time and the toast. For example,
                // 60000 ms remaining at start T gives a trigger time of T + 60000.
                long timerStartTime = System.currentTimeMillis();

                boolean success;
                // All timer writes and the schedule call happen inside one synchronized block.
                // Other code that locks on TimerManager.lock therefore sees either none or all of
                // them.
                synchronized (TimerManager.lock) {
                    timers.setTimerValue(name, "timerTriggerStartTime", timerStartTime, false);
                    timers.setTimerValue(name, "isActive", Boolean.TRUE, true);
                    timers.setTimerValue(name, "timerTriggerTimeInMillis",
                            timers.getRemainingMillis(name, timerStartTime) + timerStartTime, false);
                    timers.setTimerValue(name, "timerTriggerTimeExtendedMillis", 0, false);
                    TimerManager.currentTimerName = name;
                    TimerManager.putTimerValue(System.currentTimeMillis(), "lastUpdated");
                    success = timers.scheduleSystemTimer(name, true, false);
                }

                // If the timer cannot be scheduled, cancel it.
                if (!success) {
                    timers.cancelSystemTimer(Integer.valueOf(TimerManager.getTimerValue(name, "id")));
                } else {
                    // Show timer set Toast.
                    timers.showTimerSetToast(name, timerStartTime);
                }
            } else {
                // Reset the switch without triggering this listener.
                ((SwitchCompat) holder.h).setOnCheckedChangeListener(null);
                ((SwitchCompat) holder.h).setChecked(false);
                ((SwitchCompat) holder.h).setOnCheckedChangeListener(
                        new TimerSwitchListener(adapter, holder));
            }
        } else if (adapter.timerStore.isNotAboutToFire((String) holder.a)) {
            // Pause the timer.
            adapter.timerStore.pauseTimer(false, (String) holder.a, System.currentTimeMillis());
        }
    }
}
