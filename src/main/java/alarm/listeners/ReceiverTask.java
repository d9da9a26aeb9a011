/*
 * Carries an AlarmReceiver2 delivery through one of three modes, chosen by which constructor built
 * it. Mode 0 handles silent mode: it dismisses the item, may post a do-not-disturb notification,
 * logs analytics and queues a mode 2 task. Mode 1 loads fresh alarm and timer stores onto the
 * owner and checks that the item is still active. It then passes itself to TaskRunnable mode 5, or
 * queues mode 2 when the item is inactive or unreadable. Mode 2 finishes the pending result, using
 * its name as a label, and releases the shared wake lock when no AlarmService instance exists.
 */
package alarm.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.midara.alarmclock.services.AlarmService;

import app.alarm.AlarmStore;
import app.alarm.TimerManager;
import app.alarm.ui2.TaskRunner;
import app.compat.Utility;
import app.alarm2.DismissHelper;
import app.logging.Logger2;
import app.notification.NotificationBuilder;
import power.WakeLocks;
import app.tasks.TaskRunnable;

public final class ReceiverTask implements Runnable {
    public final int mode;
    public final AlarmReceiver2 owner;
    public final Context context;
    public final BroadcastReceiver.PendingResult pendingResult;
    /**
     * Alarm or timer name in modes 0 and 1; in mode 2, the label passed to finishPendingResult.
     */
    public final String extraName;

    /**
     * Mode 2 constructor; the pending result comes before the label, which sets this signature
     * apart from the other two.
     */
    public ReceiverTask(AlarmReceiver2 owner, Context context, BroadcastReceiver.PendingResult pendingResult, String extraName) {
        this.mode = 2;
        this.owner = owner;
        this.context = context;
        this.pendingResult = pendingResult;
        this.extraName = extraName;
    }

    /**
     * Mode 1 constructor, context then name, used by AlarmReceiver2 for a normal start.
     */
    public ReceiverTask(AlarmReceiver2 owner, Context context, String extraName, BroadcastReceiver.PendingResult pendingResult) {
        this.mode = 1;
        this.owner = owner;
        this.context = context;
        this.extraName = extraName;
        this.pendingResult = pendingResult;
    }

    /**
     * Mode 0 constructor, name then context, used by AlarmReceiver2 when silent mode is active.
     */
    public ReceiverTask(AlarmReceiver2 owner, String extraName, Context context, BroadcastReceiver.PendingResult pendingResult) {
        this.mode = 0;
        this.owner = owner;
        this.extraName = extraName;
        this.context = context;
        this.pendingResult = pendingResult;
    }

    @Override
    public final void run() {
        AlarmReceiver2 owner = this.owner;
        Context context = this.context;
        String extraName = this.extraName;
        BroadcastReceiver.PendingResult pendingResult = this.pendingResult;
        switch (mode) {
            case 0:
                String alarmMode;
                if (extraName.contains("alarm_")) {
                    alarmMode = "alarm";
                } else {
                    alarmMode = "timer";
                }
                Logger2.logWarning(owner.logTag, "onReceive() - silent mode is activate, skipping ".concat(alarmMode));
                // Dismissal comes first, since turning the alarm off cancels the notification
                // under its id. Its exceptions are swallowed so that the notification, the
                // analytics event and the finishing task below always run.
                try {
                    DismissHelper dismissHelper = new DismissHelper(context);
                    dismissHelper.flag = true;
                    dismissHelper.handleDismissal(extraName);
                } catch (Exception ignored) {
                }
                // The preference defaults to true, so the notification shows unless it was turned
                // off. It is read from device-protected storage, like the per-item preferences
                // below.
                if (PreferenceManager.getDefaultSharedPreferences(context.createDeviceProtectedStorageContext())
                        .getBoolean("prefDoNotDisturbNotificationsEnabled", true)) {
                    try {
                        SharedPreferences preferences = context.createDeviceProtectedStorageContext()
                                .getSharedPreferences(extraName, 0);
                        // Any parse or build failure, such as a non-numeric id, is logged as
                        // dnd_notification_exception, and the rest of mode 0 still runs.
                        int id = Integer.valueOf(preferences.getString("id", "0"));
                        String label = preferences.getString("label", "");
                        // Alarms post under their stored id, while timers add 1500000000: timer id
                        // 12 posts as 1500000012, and the builder still gets the raw id with type
                        // 1.
                        if (extraName.contains("alarm_")) {
                            Utility.showNotification(context, id, new NotificationBuilder(id, 0, context, label).setKey(extraName).build());
                        } else {
                            // timer notifications use a separate id range
                            Utility.showNotification(context, 1500000000 + id, new NotificationBuilder(id, 1, context, label).setKey(extraName).build());
                        }
                    } catch (Exception e) {
                        Utility.logMiscError(context, "dnd_notification_exception");
                    }
                }
                Bundle itemBundle = new Bundle();
                itemBundle.putString("item_name", alarmMode);
                Utility.logAnalyticsEvent(context, "do_not_disturb", itemBundle);
                // Finishing is queued as a new mode 2 task labelled receiver_do_not_disturb rather
                // than done inline.
                TaskRunner.execute(new ReceiverTask(owner, context, pendingResult, "receiver_do_not_disturb"));
                return;
            case 1:
                // Fresh stores are built on every start and kept on the owner, replacing any left
                // by an earlier delivery.
                owner.alarmStore = new AlarmStore(context);

                owner.timerStore = new TimerManager(context);
                try {
                    // Check if alarm is still active
                    boolean isActive;
                    Boolean valueOf;
                    if (extraName.contains("alarm_")) {
                        valueOf = Boolean.valueOf(owner.alarmStore.getAlarmField(extraName, "isActive"));
                    } else {
                        valueOf = Boolean.valueOf(owner.timerStore.getTimerValue(extraName, "isActive"));
                    }
                    // Boolean.valueOf turns a missing or non-true field into false, so such items
                    // take the inactive path.
                    isActive = ((Boolean) valueOf).booleanValue();
                    // Ignore if alarm was no longer active
                    if (!isActive) {
                        Logger2.logError(owner.logTag, "onReceive() - " + extraName + " is no longer active, ignoring event");
                        Utility.logAnalyticsEvent(context, "alarm_receiver", Utility.createItemBundle("finish_inactive"));
                        TaskRunner.execute(new ReceiverTask(owner, context, pendingResult, "receiver_inactive_event"));
                        return;
                    }
                } catch (Exception e) {
                    // Any exception while reading the field lands here, and the log and the label
                    // treat it as a deleted item.
                    Logger2.logException(owner.logTag, "onReceive() - " + extraName + " has been deleted, cannot proceed", e);
                    Utility.logAnalyticsEvent(context, "alarm_receiver", Utility.createItemBundle("finish_deleted"));
                    TaskRunner.execute(new ReceiverTask(owner, context, pendingResult, "receiver_deleted_event"));
                    return;
                }
                // Only active items reach this point; TaskRunnable mode 5 takes over, and the
                // pending result is not finished here.
                TaskRunner.execute(new TaskRunnable(this, 5));
                return;
            default:
                // Finishing comes before the wake lock check, so the broadcast is closed even when
                // the lock is kept for a running AlarmService.
                Utility.finishPendingResult(context, pendingResult, extraName);
                if (AlarmService.instance == null && WakeLocks.wakeLock != null) {
                    WakeLocks.wakeLock.release();
                    WakeLocks.wakeLock = null;
                    return;
                }
                return;
        }
    }
}
