package app.alarm.notification;

import android.content.Context;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.MainActivity;

import app.alarm.AlarmStore;
import app.alarm.TimerManager;
import app.compat.Utility;
import app.notifications.CompatHelper;
import app.notifications.NotificationBuilder;

/**
 * The notifications AlarmService posts for the alarm or timer it rings (its getNotificationFactory):
 * the ringing one, whose tap opens the dismiss screen, and the one left when a critically low
 * battery stopped the ringing (BatteryReceiver). Timers take their name and id from TimerManager
 * and use the 1500000000 range, as their other notifications do.
 */
public final class ActiveAlarmNotifier extends AlarmNotifier {
    public final boolean timer;

    public ActiveAlarmNotifier(Context context, String key) {
        super(context, 1);
        this.timer = key.contains("timer_");
    }

    /**
     * The ringing notification: the current time, ongoing, on the high-importance alarm channel.
     * AlarmEventReceiver 2 posts it again with adjusted true; what that changed is not known here.
     */
    public final NotificationBuilder createAlarmNotification(String key, boolean adjusted) {
        String title = context.getString(timer ? R.string.active_timer_notification_title : R.string.active_alarm_notification_title);
        return buildNotification(title, formatCurrentTime(), key, R.drawable.alarm_notification,
                Utility.getDismissActivityClass(context), false, true, false, 2,
                CompatHelper.getActiveChannelId(context, true));
    }

    public final NotificationBuilder createBatteryCriticalNotification(String key) {
        return buildNotification(context.getString(R.string.notification_missed_alarm_title),
                context.getString(R.string.notification_battery_critical_text), key,
                R.drawable.alarm_notification, MainActivity.class, true, false, false, 0, "missed_v2");
    }

    @Override
    public final String getAlarmName(String alarmId) {
        return timer ? TimerManager.getTimerLabel(alarmId) : AlarmStore.getAlarmField(alarmId, "label");
    }

    @Override
    public final int getAlarmId(String alarmId) {
        return Integer.valueOf(timer ? TimerManager.getTimerValue(alarmId, "id") : AlarmStore.getAlarmField(alarmId, "id"));
    }

    @Override
    public final int getBaseRequestCode() {
        return timer ? 1500000000 : 0;
    }
}
