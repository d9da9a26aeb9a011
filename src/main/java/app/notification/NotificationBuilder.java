package app.notification;

import android.app.Notification;
import android.content.Context;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.MainActivity;

import app.alarm.AlarmStore;
import app.alarm.notification.AlarmNotifier;

/**
 * The one-off alarm notifications: kind 0 and 1 tell that silent mode skipped an alarm (0) or a
 * timer (1); kind 2 tells of an alarm missed while the device was off.
 */
public final class NotificationBuilder extends AlarmNotifier {
    public final int kind;
    public final int id;
    public final String label;
    public String key;
    public String text;

    /** A missed-alarm notification; mode is AlarmNotifier's. */
    public NotificationBuilder(Context context, int mode) {
        super(context, mode);
        this.kind = 2;
        this.id = 0;
        this.label = null;
    }

    /** A skipped notification for the alarm (kind 0) or timer (kind 1) with this id and label. */
    public NotificationBuilder(int id, int kind, Context context, String label) {
        super(context, 1);
        this.kind = kind;
        this.id = id;
        this.label = label;
    }

    /** The missed alarm and the text of its trigger time. */
    public final NotificationBuilder setContent(String key, String text) {
        this.key = key;
        this.text = text;
        return this;
    }

    public final NotificationBuilder setKey(String key) {
        this.key = key;
        return this;
    }

    public final Notification build() {
        String title;
        String content;
        if (kind == 2) {
            title = context.getString(R.string.notification_missed_alarm_title);
            content = text;
        } else {
            title = context.getString(kind == 0 ? R.string.alarm_skipped : R.string.timer_skipped);
            content = context.getString(R.string.menu_silent_mode);
        }
        return buildNotification(title, content, key, R.drawable.alarm_notification, MainActivity.class,
                true, false, false, 0, "missed_v2").build();
    }

    @Override
    public final String getAlarmName(String alarmId) {
        return kind == 2 ? AlarmStore.getAlarmField(alarmId, "label") : label;
    }

    @Override
    public final int getAlarmId(String alarmId) {
        return kind == 2 ? Integer.valueOf(AlarmStore.getAlarmField(alarmId, "id")) : id;
    }

    @Override
    public final int getBaseRequestCode() {
        // Timers use the 1500000000 range, as their notification ids do.
        return kind == 1 ? 1500000000 : 0;
    }
}
