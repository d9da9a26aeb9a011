/*
 * Builds alarm notifications and wraps menu items for subclasses that supply each alarm's display
 * name, numeric id and base request code. buildNotification sets up a NotificationBuilder for the
 * given channel with flags, color, icon and length-limited text. When the alarm has a name, it
 * adds that name to the title and to a big-text style. The tap PendingIntent uses the request code
 * getAlarmId + getBaseRequestCode. The constructor creates notification channels only in mode 1.
 * formatCurrentTime uses the user's locale and clock format, and wrapMenuItem caches one
 * CompatMenuItem per MenuItemCompat.
 */
package app.alarm.notification;

import static android.app.Notification.FLAG_AUTO_CANCEL;
import static android.app.Notification.FLAG_ONGOING_EVENT;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MenuItem;

import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmService;
import com.midara.alarmclock.views.MainActivity;

import java.util.Locale;

import collection.LookupMap;
import app.compat.Utility;
import menu.MenuItemCompat;
import app.notifications.BigTextStyle;
import app.notifications.CompatHelper;
import app.notifications.NotificationBuilder;
import app.text.TextFitter;
import app.alarm.ui2.Colors;

public abstract class AlarmNotifier
{
    public final Context context;
    /**
     * Typed as Object but only ever used as a LookupMap; stays null until wrapMenuItem first sees
     * a MenuItemCompat.
     */
    public Object menuItemMap;
    public Integer icon;

    /**
     * A null or empty result leaves the title unchanged and skips the big-text style in
     * buildNotification.
     */
    public abstract String getAlarmName(String alarmId);

    /**
     * Added to getBaseRequestCode to form the PendingIntent request code, so alarms with different
     * ids under the same base get separate PendingIntents.
     */
    public abstract int getAlarmId(String alarmId);

    public abstract int getBaseRequestCode();

    public AlarmNotifier(Context c, int mode)
    {
        // Each branch assigns the final context exactly once; the early return keeps channel
        // creation limited to mode 1.
        if (mode != 1)
        {
            context = c;
            return;
        }
        context = c;
        // Mode 1 also sets up the notification channels.
        CompatHelper.createDefaultChannels(c);
        CompatHelper.createMissedChannel(c);
        CompatHelper.createPriorityMissedChannel(c);
    }

    /**
     * Logs a notification_published event.
     */
    public static void recordPublished(Context context, String itemName)
    {
        Utility.logAnalyticsEvent(context, "notification_published", Utility.createItemBundle(itemName));
    }

    /**
     * Sets the builder's group key to the package's ".PRIORITY" key.
     */
    public static void setPriorityChannel(Context context, NotificationBuilder builder)
    {
        // The key is the package name with ".PRIORITY" appended, so it differs per installed
        // package.
        builder.groupKey = context.getPackageName() + ".PRIORITY";
    }

    public final NotificationBuilder buildNotification(String title,
                                                       String text,
                                                       String alarmId,
                                                       Integer icon,
                                                       Class dismissTarget,
                                                       boolean autoCancel,
                                                       boolean ongoing,
                                                       boolean showLargeIcon,
                                                       int importance,
                                                       String channelId)
    {
        NotificationBuilder builder = new NotificationBuilder(context, channelId);

        builder.priority = importance;

        long[] pattern = {};
        builder.notification.vibrate = pattern;

        // Each flag follows its own argument, so a caller can ask for auto-cancel and ongoing
        // independently.
        builder.setFlag(FLAG_AUTO_CANCEL, autoCancel);

        builder.setFlag(FLAG_ONGOING_EVENT, ongoing);

        builder.color = Colors.TEAL;

        builder.notification.icon = icon;

        // The content text is length-limited, while the ticker receives the full text.
        builder.contentText = NotificationBuilder.limitCharSequenceLength(text);
        builder.setTicker(text);

        builder.localOnly = true;

        builder.visibility = 1;

        builder.category = "alarm";

        // The bitmap is decoded from resources on every call that asks for a large icon; it is not
        // cached.
        if (showLargeIcon)
        {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                                                         R.drawable.notification_large_icon);
            builder.setLargeIcon(bitmap);
        }

        String alarmName = getAlarmName(alarmId);
        String contentInfo = "";
        // Example: title "Wake up", text "7:00" and name "Morning" give the title "Wake up
        // (Morning)" and big text "7:00", a blank line, then "➤ Morning". The expanded title stays
        // "Wake up" without the suffix.
        if (alarmName != null && !alarmName.isEmpty())
        {
            contentInfo = " (" + alarmName + ")";

            BigTextStyle style = new BigTextStyle();
            style.bigText = NotificationBuilder.limitCharSequenceLength(text + "\n\n➤ " + alarmName);
            style.bigContentTitle = NotificationBuilder.limitCharSequenceLength(title);
            builder.setStyle(style);
        }

        builder.setContentTitle(title + contentInfo);

        // Build the PendingIntent opened when the notification is tapped.
        PendingIntent dismissIntent;
        // Example: alarm id 3 with base 1000 gives request code 1003, which is used for both kinds
        // of target.
        int pendingRequestCode = getAlarmId(alarmId) + getBaseRequestCode();
        // This is an identity check on the Class object, so only MainActivity itself takes this
        // branch; a subclass of it goes to the else branch.
        if (dismissTarget == MainActivity.class)
        {
            dismissIntent = Utility.createPendingIntent(context, alarmId, pendingRequestCode);
        }
        else
        {
            // Other targets get an activity PendingIntent for the target class.
            Intent dismissTargetIntent = AlarmService.createActivityIntent(context,
                                                                           dismissTarget,
                                                                           alarmId);

            dismissIntent = PendingIntent.getActivity(context,
                                                      pendingRequestCode,
                                                      dismissTargetIntent,
                                                      Utility.getPendingIntentFlags());
        }
        builder.contentIntent = dismissIntent;

        return builder;
    }

    /**
     * <p>Returns the current time formatted using
     * {@link TextFitter#formatTime(Locale, long, boolean)}.</p>
     */
    public final String formatCurrentTime()
    {
        // The locale, the time and the 12/24-hour choice are read fresh on each call, so settings
        // changed at runtime apply to the next string.
        Locale locale = Utility.getSupportedLocaleForUser(context);
        long timestamp = System.currentTimeMillis();
        boolean twelveHour = Utility.useTwelveHourFormat(context);
        return TextFitter.formatTime(locale, timestamp, twelveHour);
    }


    /**
     * Items that aren't MenuItemCompat pass through untouched. Repeated calls with the same compat
     * item return the same CompatMenuItem instance from the map rather than building a new
     * wrapper.
     */
    public final MenuItem wrapMenuItem(MenuItem from)
    {
        if (!(from instanceof MenuItemCompat))
        {
            return from;
        }
        else
        {
            final MenuItemCompat item =
                    (MenuItemCompat) from;

            if (menuItemMap == null)
            {
                menuItemMap = new LookupMap();
            }
            MenuItem result = (MenuItem) ((LookupMap) menuItemMap).get(item);
            if (result == null)
            {
                result = new CompatMenuItem(context, item);
                ((LookupMap) menuItemMap).put(item, result);
            }
            return result;
        }
    }

}
