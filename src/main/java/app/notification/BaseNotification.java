package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.Set;

import app.alarm.ui2.Colors;
import app.notifications.NotificationAction;
import app.notifications.NotificationBuilder;

/**
 * Base of the ongoing timer and stopwatch notifications: the context, the channel the subclass
 * names, and the builder both start from.
 */
public abstract class BaseNotification {
    public final Context context;
    public String channelId;

    public BaseNotification(Context context) {
        this.context = context;
    }

    public abstract String getSubText();

    /**
     * An ongoing, silent-on-update builder titled title, with text as content text, posted at
     * time when. A non-null progress is shown against a maximum of 1000; a null deleteIntent leaves
     * the notification without one.
     */
    public final NotificationBuilder createBuilder(String title, long when, Integer progress, int icon,
                                                   PendingIntent contentIntent, PendingIntent deleteIntent,
                                                   String text, Set<NotificationAction> actions) {
        NotificationBuilder builder = new NotificationBuilder(context, channelId);
        builder.priority = -1;
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        builder.color = Colors.TEAL;
        builder.notification.icon = icon;
        builder.setWhen(when);
        builder.localOnly = true;
        builder.visibility = 1;
        builder.setContentTitle(title);
        builder.setTicker(title);
        builder.contentText = NotificationBuilder.limitCharSequenceLength(text);
        builder.contentIntent = contentIntent;
        if (deleteIntent != null) {
            builder.setDeleteIntent(deleteIntent);
        }
        if (progress != null) {
            builder.progressMax = 1000;
            builder.progress = progress;
        }
        builder.actions.addAll(actions);
        return builder;
    }
}
