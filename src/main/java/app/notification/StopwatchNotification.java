/*
 * Builds and refreshes the ongoing stopwatch notification. The first buildNotification call
 * creates the show, pause, lap and delete intents, the ordered action set and the builder through
 * createBuilder. Later calls reuse that builder and only rewrite the title, ticker and content
 * text from the current elapsed time and lap count. The stopwatch manager is fetched lazily and
 * shared by buildNotification and getContentText. The constructor registers a low-importance
 * channel only when Logger2.supportsNotificationChannels() returns true.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmService;
import com.midara.alarmclock.services.InternalEventReceiver;
import com.midara.alarmclock.views.MainActivity;

import app.alarm.StopwatchManager;
import app.alarm.notification.AlarmNotifier;
import app.compat.Utility;
import app.notifications.CompatHelper;
import app.notifications.NotificationAction;
import app.notifications.NotificationBuilder;

import java.util.LinkedHashSet;

import app.logging.Logger2;

public final class StopwatchNotification extends BaseNotification {

    public PendingIntent deletePendingIntent;
    public PendingIntent lapPendingIntent;
    public PendingIntent pausePendingIntent;
    public PendingIntent showPendingIntent;
    public Intent deleteIntent;
    public Intent lapIntent;
    public Intent pauseIntent;
    public Intent showIntent;
    /**
     * Kept in insertion order, so the buttons appear as pause, lap, then close when close is
     * present.
     */
    public LinkedHashSet<NotificationAction> actions;
    /**
     * Null until the first build; its nullness decides between the full setup branch and the cheap
     * refresh branch.
     */
    public NotificationBuilder notificationBuilder;
    public StopwatchManager stopwatchRepository;

    public StopwatchNotification(Context context) {
        super(context);
        // Set before the channel is created, so the channel is registered under this id.
        channelId = "ongoingStopwatch_v2";
        if (Logger2.supportsNotificationChannels()) CompatHelper.createNotificationChannel(context, channelId,
                context.getString(R.string.notification_channel_name_stopwatch),
                context.getString(R.string.notification_default_description),
                NotificationManager.IMPORTANCE_LOW, true, false, null, null);
    }

    /**
     * The stopwatch shows no subtext, so this always returns an empty string.
     */
    @Override
    public final String getSubText() {return "";}

    public final Notification buildNotification(long time) {
        // First call only: the intents, actions and builder are created once and kept for all
        // later refreshes.
        if (notificationBuilder == null) {
            AlarmNotifier.recordPublished(context, "stopwatch_ongoing");

            this.showIntent = AlarmService.createActivityIntent(context, MainActivity.class, "stopwatchName");
            this.showIntent.setAction("actionShowStopwatch");
            // Each pending intent gets its own request code, counting down from Integer.MAX_VALUE,
            // so the four do not share one request code.
            this.showPendingIntent =
                    PendingIntent.getActivity(context, Integer.MAX_VALUE, this.showIntent, Utility.getPendingIntentFlags());

            this.deleteIntent = new Intent(context, InternalEventReceiver.class);
            this.deleteIntent.setAction("stopwatchActionDelete");
            this.deletePendingIntent =
                    PendingIntent.getBroadcast(context, 2147483646, this.deleteIntent, Utility.getPendingIntentFlags());

            this.pauseIntent = new Intent(context, InternalEventReceiver.class);
            this.pauseIntent.setAction("stopwatchActionPause");
            this.pausePendingIntent =
                    PendingIntent.getBroadcast(context, 2147483645, this.pauseIntent, Utility.getPendingIntentFlags());

            this.lapIntent = new Intent(context, InternalEventReceiver.class);
            this.lapIntent.setAction("stopwatchActionLap");
            // The extra is set once, with the time passed to the first call, because this branch
            // runs only while the builder is null.
            this.lapIntent.putExtra("intentExtraTime", time);
            this.lapPendingIntent =
                    PendingIntent.getBroadcast(context, 2147483644, this.lapIntent, Utility.getPendingIntentFlags());

            this.actions = new LinkedHashSet<>();
            this.actions.add(new NotificationAction(IconCompat.createWithResource(null, "", R.drawable.notification_pause),
                    NotificationBuilder.limitCharSequenceLength(context.getString(R.string.stopwatch_ongoing_notification_action_pause)),
                    this.pausePendingIntent, new Bundle(), null, null, true, 0, true, false, false));
            this.actions.add(new NotificationAction(IconCompat.createWithResource(null, "", R.drawable.notification_laptime),
                    NotificationBuilder.limitCharSequenceLength(context.getString(R.string.stopwatch_ongoing_notification_action_add_lap)),
                    this.lapPendingIntent, new Bundle(), null, null, true, 0, true, false, false));
            // The close button is added only when channels are supported; otherwise the delete
            // pending intent is given to createBuilder in the argument that is null in the channel
            // case.
            if (Logger2.supportsNotificationChannels()) this.actions.add(new NotificationAction(IconCompat.createWithResource(null, "", R.drawable.notification_dismiss),
                    NotificationBuilder.limitCharSequenceLength(context.getString(R.string.stopwatch_ongoing_notification_action_close)),
                    this.deletePendingIntent, new Bundle(), null, null, true, 0, true, false, false));

            // Fetched lazily here and in the other two places that read the manager, so whichever
            // runs first sets it.
            if (this.stopwatchRepository == null) this.stopwatchRepository = StopwatchManager.getInstance(context);
            // The elapsed time, formatted by the manager, becomes the title on first build.
            String formattedTime = StopwatchManager.formatElapsed(this.stopwatchRepository.getElapsedTime(), false, true);

            this.notificationBuilder = createBuilder(formattedTime, time, null, R.drawable.stopwatch_notification,
                    this.showPendingIntent, Logger2.supportsNotificationChannels() ? null : this.deletePendingIntent, getContentText(), this.actions);
        } else {
            if (this.stopwatchRepository == null) this.stopwatchRepository = StopwatchManager.getInstance(context);
            String formattedTime = StopwatchManager.formatElapsed(this.stopwatchRepository.getElapsedTime(), false, true);

            // The title and ticker are rewritten on every refresh so the shown time follows the
            // stopwatch.
            this.notificationBuilder.setContentTitle("" + formattedTime);
            this.notificationBuilder.setTicker("" + formattedTime);
            // Content text is recomputed because the lap count can change between refreshes.
            this.notificationBuilder.contentText = NotificationBuilder.limitCharSequenceLength(getContentText());
        }
        // Every call builds a fresh Notification from the builder's current state.
        return this.notificationBuilder.build();
    }

    /**
     * Gives the lap currently running as lapTimes.size() + 1, converted to text and passed to a
     * format string; with 2 laps recorded it passes "3".
     */
    public final String getContentText() {
        StringBuilder builder = new StringBuilder("");
        if (this.stopwatchRepository == null) this.stopwatchRepository = StopwatchManager.getInstance(this.context);
        Object[] objArr = {builder.append(this.stopwatchRepository.lapTimes.size() + 1).toString()};
        return this.context.getString(R.string.stopwatch_ongoing_notification_content_text, objArr);
    }
}
