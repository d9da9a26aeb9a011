/*
 * Handles alarm and timer broadcasts: it holds a wake lock, rejects intents with no name extra,
 * sends deliveries that lack an alarm count to the main screen, and drops Android 12+ deliveries
 * without the proper-alarm flag. Everything else goes to a ReceiverTask posted on the worker
 * handler. Each early exit releases the shared wake lock unless AlarmService has an instance,
 * while the task path keeps it. The goAsync pending result travels with the task, so the broadcast
 * stays open after onReceive returns until the task chain finishes it.
 */
package alarm.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midara.alarmclock.services.AlarmService;
import com.midara.alarmclock.views.MainActivity;
import com.midara.alarmclock.views.SilentModeActivity;

import app.alarm.AlarmStore;
import app.alarm.TimerManager;
import app.alarm.ui2.AlarmReceiverWorker;
import app.compat.Utility;
import app.logging.Logger2;
import power.WakeLocks;

public abstract class AlarmReceiver2 extends BroadcastReceiver {
    /**
     * Subclass simple name, used as the log tag here and by ReceiverTask.
     */
    public final String logTag = getClass().getSimpleName();
    /**
     * Filled by ReceiverTask mode 1 on each start delivery and null before that; timerStore is set
     * alongside it.
     */
    public AlarmStore alarmStore;
    public TimerManager timerStore;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Taken before any check so the device stays awake through every branch. Each early return
        // below releases it only when AlarmService has no instance, and leaves it held for a
        // running service.
        WakeLocks.acquire(context);

        String intentExtraName = intent.getStringExtra("intentExtraName");
        if (intentExtraName == null || intentExtraName.isEmpty()) {
            Logger2.logError(logTag, "onReceive() - no alarm/timer sent with intent, unable to process the request");
            Utility.logMiscError(context, "alarm_receiver_no_extra_sent");
            if (AlarmService.instance == null && WakeLocks.wakeLock != null) {
                WakeLocks.wakeLock.release();
                WakeLocks.wakeLock = null;
                return;
            }
            return;
        }
        // not delivered by AlarmManager: open the app instead
        if (intent.getExtras() != null && !intent.getExtras().keySet().contains("android.intent.extra.ALARM_COUNT")) {
            // The kind is chosen by substring: a name containing alarm_ opens the alarm list with
            // SHOW_ALARMS, and any other name opens the timer list.
            boolean isAlarm = intentExtraName.contains("alarm_");
            Utility.logAnalyticsEvent(context, "alarm_receiver", Utility.createItemBundle("show_" + (isAlarm ? "alarm" : "timer")));
            Intent showIntent = new Intent(context, MainActivity.class);
            showIntent.setAction(isAlarm ? "android.intent.action.SHOW_ALARMS" : "android.intent.action.SHOW_TIMERS");
            showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            showIntent.putExtra("intentExtraName", intentExtraName);
            context.startActivity(showIntent);
            if (AlarmService.instance == null && WakeLocks.wakeLock != null) {
                WakeLocks.wakeLock.release();
                WakeLocks.wakeLock = null;
                return;
            }
            return;
        }
        // On Android 12+ only intents carrying IS_ANDROID_12_PLUS_PROPER_ALARM set to true go on.
        // A missing extra reads as false, so that delivery is logged as error_alarm_skip and
        // dropped.
        if (Logger2.isAndroid12Plus() && !intent.getBooleanExtra("IS_ANDROID_12_PLUS_PROPER_ALARM", false)) {
            Utility.logAnalyticsEvent(context, "error_alarm_skip", Utility.createItemBundle(intentExtraName.contains("alarm_") ? "alarm" : "timer"));
            if (AlarmService.instance == null && WakeLocks.wakeLock != null) {
                WakeLocks.wakeLock.release();
                WakeLocks.wakeLock = null;
                return;
            }
            return;
        }
        String name2 = intentExtraName;
        Context context2 = context;

        // The argument order picks the ReceiverTask mode: (name, context) builds the silent-mode
        // task and (context, name) the normal start task, so swapping them changes behaviour.
        if (SilentModeActivity.isSilentModeActive(context2, System.currentTimeMillis())) {
            AlarmReceiverWorker.handler.post(new ReceiverTask(AlarmReceiver2.this, name2, context2, goAsync()));
        } else {
            Utility.logAnalyticsEvent(context2, "alarm_receiver", Utility.createItemBundle("start"));
            AlarmReceiverWorker.handler.post(new ReceiverTask(AlarmReceiver2.this, context2, name2, goAsync()));
        }
    }
}
