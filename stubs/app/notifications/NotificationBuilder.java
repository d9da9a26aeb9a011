package app.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * Stands in for androidx.core.app.NotificationCompat.Builder under the name the callers use. The
 * callers write the builder's fields directly (the shrunk code had the setters inlined); those
 * fields are public here and handed to the real setters when the notification is built.
 */
public class NotificationBuilder extends NotificationCompat.Builder {
    public final ArrayList<NotificationCompat.Action> actions = mActions;
    public final Notification notification = new Notification();
    public int priority;
    public int color;
    public boolean showWhen = true;
    public boolean localOnly;
    public int visibility;
    public String category;
    public String groupKey;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public int progressMax;
    public int progress;
    public boolean progressIndeterminate;

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }

    public static CharSequence limitCharSequenceLength(CharSequence text) {
        return NotificationCompat.Builder.limitCharSequenceLength(text);
    }

    /** Sets or clears a Notification.FLAG_ bit; the flags are applied at build. */
    public void setFlag(int flag, boolean value) {
        if (value) {
            notification.flags |= flag;
        } else {
            notification.flags &= ~flag;
        }
    }

    @Override
    public Notification build() {
        setPriority(priority);
        setColor(color);
        setShowWhen(showWhen);
        setLocalOnly(localOnly);
        setVisibility(visibility);
        setCategory(category);
        setGroup(groupKey);
        setProgress(progressMax, progress, progressIndeterminate);
        if (contentText != null) {
            setContentText(contentText);
        }
        if (contentIntent != null) {
            setContentIntent(contentIntent);
        }
        if (notification.icon != 0) {
            setSmallIcon(notification.icon);
        }
        if (notification.vibrate != null) {
            setVibrate(notification.vibrate);
        }
        setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        return super.build();
    }
}
