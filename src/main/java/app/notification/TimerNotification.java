/*
 * Builds and refreshes the ongoing notification for one named timer. The first buildNotification
 * call creates the show, pause, add-minute and delete pending intents, each carrying the timer
 * name, and hands remaining time, progress and actions to createBuilder. Later calls reuse the
 * builder and rewrite title, ticker, content text and progress, adding an expanded text style when
 * the timer has a label. The timer manager and the label are both loaded lazily and cached in
 * fields. The constructor registers a low-importance channel only when channels are supported.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import app.text.StringUtils;

import app.text.TextFitter;

import com.midara.alarmclock.R;
import com.midara.alarmclock.services.InternalEventReceiver;

import app.alarm.TimerManager;
import app.alarm.notification.AlarmNotifier;
import app.compat.Utility;
import app.notifications.BigTextStyle;
import app.notifications.CompatHelper;
import app.notifications.NotificationAction;
import app.notifications.NotificationBuilder;

import java.util.LinkedHashSet;
import java.util.Set;

import app.common.AlarmHolder;

import app.logging.Logger2;

public final class TimerNotification extends BaseNotification {

    /**
     * Null until the first build; later calls update this same builder instead of recreating
     * intents and actions.
     */
    public NotificationBuilder notificationBuilder;
    /**
     * Cached timer label; a null from the manager leaves it null, so the lookup is repeated on the
     * next call.
     */
    public String subText;
    /**
     * Keys every manager lookup and is put into every broadcast intent.
     */
    public final String timerName;
    public TimerManager timerRepository;

    public TimerNotification(Context context, String str) {
        super(context);
        this.timerName = str;
        channelId = "ongoingTimer_v2";
        if (Logger2.supportsNotificationChannels()) CompatHelper.createNotificationChannel(context, channelId,
                context.getString(R.string.notification_channel_name_timer),
                context.getString(R.string.notification_default_description),
                NotificationManager.IMPORTANCE_LOW, true, false, null, null);
    }

    @Override
    public final String getSubText() {
        if (subText == null) subText = getTimerRepository().getTimerLabel(timerName);

        return subText;
    }

    public final Notification buildNotification(long time) {
        if (notificationBuilder == null) {
            AlarmNotifier.recordPublished(context, "timer_ongoing");

            // The show intent comes from Utility.createPendingIntent with the timer name and its
            // own request code.
            PendingIntent showPendingIntent =
                    Utility.createPendingIntent(context, timerName, 2147483637);

            Intent deleteIntent = new Intent(context, InternalEventReceiver.class);
            deleteIntent.setAction("timerActionDelete");
            // The name extra lets the receiver act on this timer and not another.
            deleteIntent.putExtra("intentExtraName", timerName);
            PendingIntent deletePendingIntent =
                    PendingIntent.getBroadcast(context, 2147483636, deleteIntent, Utility.getPendingIntentFlags());

            Intent pauseIntent = new Intent(context, InternalEventReceiver.class);
            pauseIntent.setAction("timerActionPause");
            pauseIntent.putExtra("intentExtraName", timerName);
            PendingIntent pausePendingIntent =
                    PendingIntent.getBroadcast(context, 2147483635, pauseIntent, Utility.getPendingIntentFlags());

            Intent addMinuteIntent = new Intent(context, InternalEventReceiver.class);
            addMinuteIntent.setAction("timerActionAddMinute");
            addMinuteIntent.putExtra("intentExtraName", timerName);
            // The time passed to the first call is stored once; this branch does not run again
            // while the builder exists.
            addMinuteIntent.putExtra("intentExtraTime", time);
            PendingIntent addMinutePendingIntent =
                    PendingIntent.getBroadcast(context, 2147483634, addMinuteIntent, Utility.getPendingIntentFlags());

            Set<NotificationAction> actions = new LinkedHashSet<>();
            actions.add(new NotificationAction(IconCompat.createWithResource(null, "", R.drawable.notification_pause),
                    NotificationBuilder.limitCharSequenceLength(context.getString(R.string.timer_ongoing_notification_action_pause)),
                    pausePendingIntent, new Bundle(), null, null, true, 0, true, false, false));
            actions.add(new NotificationAction(IconCompat.createWithResource(null, "", R.drawable.notification_add_minute),
                    NotificationBuilder.limitCharSequenceLength(context.getString(R.string.timer_ongoing_notification_action_add_min)),
                    addMinutePendingIntent, new Bundle(), null, null, true, 0, true, false, false));
            // The close button is added only with channel support; otherwise the delete pending
            // intent goes to createBuilder in the argument that is null in the channel case.
            if (Logger2.supportsNotificationChannels()) actions.add(new NotificationAction(IconCompat.createWithResource(null, "", R.drawable.notification_dismiss),
                    NotificationBuilder.limitCharSequenceLength(context.getString(R.string.timer_ongoing_notification_action_close)),
                    deletePendingIntent, new Bundle(), null, null, true, 0, true, false, false));

            // Remaining time is measured against the current wall clock, then formatted for the
            // title.
            String formatRemaining = AlarmHolder.formatTime(
                    getTimerRepository().getRemainingMillis(timerName, System.currentTimeMillis()));
            notificationBuilder = createBuilder(formatRemaining, time,
                                          getTimerRepository().getTimerProgress(timerName),
                                          R.drawable.timer_notification, showPendingIntent,
                                          Logger2.supportsNotificationChannels() ? null : deletePendingIntent, this.getContentText(), actions);
        } else {
            // Refresh path: only text, progress and style change; the intents and actions built
            // earlier are kept.
            String subTextOrEmpty = getSubText();
            String contentText = getContentText();

            String formatRemaining = AlarmHolder.formatTime(
                    getTimerRepository().getRemainingMillis(timerName, System.currentTimeMillis()));
            // The label is wrapped in parentheses only when non-empty, so label "Tea" gives
            // formatRemaining + " (Tea)", while an empty or null label adds nothing.
            String subTextString = subTextOrEmpty != null && !subTextOrEmpty.isEmpty()
                    ? StringUtils.concat(" (", subTextOrEmpty, ")") : subTextOrEmpty;
            notificationBuilder.setContentTitle(formatRemaining + subTextString);
            notificationBuilder.contentText = NotificationBuilder.limitCharSequenceLength(contentText);
            notificationBuilder.setTicker(formatRemaining + subTextString);
            int progress = getTimerRepository().getTimerProgress(timerName);
            // Progress is shown against a fixed maximum of 1000 and is always determinate.
            notificationBuilder.progressMax = 1000;
            notificationBuilder.progress = progress;
            notificationBuilder.progressIndeterminate = false;
            // The expanded style is set only when there is a label; a style set on an earlier call
            // is not removed here.
            if (subTextOrEmpty != null && !subTextOrEmpty.isEmpty()) {
                BigTextStyle style = new BigTextStyle();
                // Expanded text is the content text, a blank line, an arrow and the label.
                style.bigText = NotificationBuilder.limitCharSequenceLength(contentText + "\n\n➤ " + subTextOrEmpty);
                style.summaryText = NotificationBuilder.limitCharSequenceLength(formatRemaining);
                notificationBuilder.setStyle(style);
            }
        }
        return notificationBuilder.build();
    }

    public final String getContentText() {
        // Reads this timer's stored trigger time and formats it as a clock time in the user's
        // locale and 12- or 24-hour setting.
        long triggerTime = Long.valueOf(getTimerRepository().getTimerValue(timerName, "timerTriggerTimeInMillis"));
        return context.getString(R.string.timer_ongoing_notification_content_text,
                TextFitter.formatTime(Utility.getSupportedLocaleForUser(context),
                        triggerTime,
                        Utility.useTwelveHourFormat(context)));
    }

    /**
     * Created on first use and reused by every later call.
     */
    public final TimerManager getTimerRepository() {
        if (timerRepository == null) timerRepository = new TimerManager(context);
        return timerRepository;
    }
}
