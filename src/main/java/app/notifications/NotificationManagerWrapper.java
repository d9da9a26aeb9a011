/*
 * Holds the system NotificationManager fetched from the given context; repairNotificationChannels
 * uses it to check whether notifications are enabled.
 */
package app.notifications;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;

public final class NotificationManagerWrapper {
    public final NotificationManager manager;

    static {
        new HashSet();
    }

    public NotificationManagerWrapper(Context context) {
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
