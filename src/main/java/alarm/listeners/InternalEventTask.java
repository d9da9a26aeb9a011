/*
 * Carries out an InternalEventReceiver request to deactivate (mode 0) or skip (any other mode) an
 * alarm, off the main thread. Each path first checks isAlarmNotExpired; when that fails, it
 * finishes the broadcast with a race-condition label instead of touching an alarm about to fire.
 * Otherwise it changes the alarm with AlarmStore.updatesSuspended raised, lowers the flag,
 * refreshes widgets once, and hands itself to TaskRunnable with mode 7 or 8.
 */
package alarm.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.midara.alarmclock.services.InternalEventReceiver;

import app.alarm.AlarmStore;
import app.alarm.ui2.TaskRunner;
import app.compat.Utility;
import app.logging.Logger2;
import app.tasks.TaskRunnable;

public final class InternalEventTask implements Runnable {
    public final int mode;
    public final InternalEventReceiver receiver;
    public final Context context;
    public final String alarmName;
    public final BroadcastReceiver.PendingResult pendingResult;

    public InternalEventTask(InternalEventReceiver internalEventReceiver, Context context, String alarmName, BroadcastReceiver.PendingResult pendingResult, int mode) {
        this.mode = mode;
        this.receiver = internalEventReceiver;
        this.context = context;
        this.alarmName = alarmName;
        this.pendingResult = pendingResult;
    }

    @Override
    public final void run() {
        AlarmStore alarmStore;
        switch (mode) {
            case 0:
                alarmStore = new AlarmStore(context);
                if (!alarmStore.isAlarmNotExpired(alarmName)) {
                    Logger2.logWarning("InternalEventReceiver", "onReceive() - not safe to cancel the alarm since it's about to go off");
                    Utility.finishPendingResult(context, pendingResult, "internal_deactivate_race_condition");
                    return;
                } else {
                    AlarmStore.updatesSuspended = true;
                    synchronized (AlarmStore.lock) {
                        // For a repeating alarm whose stored trigger time is still ahead, that
                        // time is saved as alarmSkipTimeMillis before disabling. A one-off alarm,
                        // or one whose time has passed, is disabled with no skip time.
                        // Long.valueOf throws if the trigger field is missing.
                        if (!AlarmStore.getRepeatDaysSet(alarmName).isEmpty()) {
                            Long valueOf = Long.valueOf(AlarmStore.getAlarmField(alarmName, "alarmTriggerTimeInMillis"));
                            if (valueOf > System.currentTimeMillis()) {
                                alarmStore.putAlarmValue(alarmName, "alarmSkipTimeMillis", valueOf, false);
                            }
                        }
                        // Runs inside the lock after the skip-time write, so other code holding
                        // the lock never sees the alarm between the two changes.
                        alarmStore.disableAlarm(alarmName, false, true);
                    }
                    AlarmStore.updatesSuspended = false;
                    AlarmStore.triggerWidgetUpdate(context, false);
                    TaskRunner.execute(new TaskRunnable(this, 7));
                    return;
                }
            default:
                alarmStore = new AlarmStore(context);
                if (!alarmStore.isAlarmNotExpired(alarmName)) {
                    Logger2.logWarning("InternalEventReceiver", "onReceive() - not safe to skip the alarm since it's about to go off");
                    Utility.finishPendingResult(context, pendingResult, "internal_skip_race_condition");
                    return;
                } else {
                    // The skip path takes no lock here and only wraps skipNextAlarm in the
                    // suspended flag.
                    AlarmStore.updatesSuspended = true;
                    alarmStore.skipNextAlarm(alarmName, false);
                    AlarmStore.updatesSuspended = false;
                    AlarmStore.triggerWidgetUpdate(context, false);
                    TaskRunner.execute(new TaskRunnable(this, 8));
                    return;
                }
        }
    }
}
