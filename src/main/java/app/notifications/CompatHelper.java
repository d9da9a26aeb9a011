/*
 * Static helpers that forward to newer notification, channel, menu-item, receiver, scroll and
 * location APIs, and that build the app's notification channels. Every channel is made through
 * createNotificationChannel. The two active-alarm channels take their IDs from getActiveChannelId,
 * whose suffix depends on the integer "activeChannelFixVersion" in the device-protected default
 * preferences. repairNotificationChannels is the only code here that writes that integer: it
 * deletes the channels under the current IDs, then raises the version, then recreates the channels
 * under the new IDs.
 */
package app.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.ViewConfiguration;

import com.midara.alarmclock.R;

import app.compat.ApiCompat;
import app.compat.Utility;
import content.ContextCompat;
import app.alarm.ui.ErrorLogger;
import app.logging.Logger2;
import app.alarm.SettingsManager;
import app.text.StringUtils;

import java.io.File;

public abstract class CompatHelper {
    /**
     * channelId should name a channel created through createNotificationChannel; the system does
     * not show notifications posted to a channel that does not exist.
     */
    public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static void disableBadgeIcon(Notification.Builder builder) {
        // 0 is Notification.BADGE_ICON_NONE, so the launcher badge shows no icon for this
        // notification.
        builder.setBadgeIconType(0);
    }

    public static void resetGroupAlertBehavior(Notification.Builder builder) {
        // 0 is Notification.GROUP_ALERT_ALL, so both the group summary and its children may alert.
        builder.setGroupAlertBehavior(0);
    }

    public static void applyTimeoutAfter(Notification.Builder builder, long j) {
        // j is a duration in milliseconds after which the system cancels the notification if it is
        // still showing.
        builder.setTimeoutAfter(j);
    }

    public static void clearSettingsText(Notification.Builder builder) {
        builder.setSettingsText(null);
    }

    public static void clearShortcutId(Notification.Builder builder) {
        builder.setShortcutId(null);
    }

    /**
     * Importance 3 is IMPORTANCE_DEFAULT, so createNotificationChannel applies the sound: the
     * app's raw resource missed_alarm_notification, addressed by an android.resource URI built
     * from the package name. Lights are on and DND is not bypassed.
     */
    public static void createPriorityMissedChannel(Context context) {
        if (Logger2.isChannelSupported()) {
            createNotificationChannel(context,
                    "missed_priority",
                    context.getString(R.string.notification_channel_name_priority_missed),
                    "",
                    3,
                    true,
                    false,
                    Uri.parse("android.resource://" + context.getPackageName() + File.separator + "raw/missed_alarm_notification"),
                    Notification.AUDIO_ATTRIBUTES_DEFAULT);
        }
    }

    /**
     * Importance 2 is IMPORTANCE_LOW, below IMPORTANCE_DEFAULT, so the channel is silent whatever
     * sound is passed; the empty description is left unset.
     */
    public static void createMissedChannel(Context context) {
        if (Logger2.isChannelSupported()) {
            createNotificationChannel(context,
                    "missed_v2",
                    context.getString(R.string.notification_channel_name_low_missed),
                    "",
                    2,
                    false,
                    false,
                    null,
                    null);
        }
    }

    public static void createInfoChannel(Context context) {
        if (Logger2.isChannelSupported()) {
            createNotificationChannel(context,
                    "infoNotification_v2",
                    context.getString(R.string.notification_channel_name_info),
                    "",
                    2,
                    false,
                    false,
                    null,
                    null);
        }
    }

    /**
     * Importance 4 is IMPORTANCE_HIGH, here with the device's default notification sound and with
     * lights.
     */
    public static void createAlarmReminderChannel(Context context) {
        if (Logger2.isChannelSupported()) {
            createNotificationChannel(context,
                    "alarmReminder_v4",
                    context.getString(R.string.alarm_reminder_notification_title),
                    "",
                    4,
                    true,
                    false,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                    Notification.AUDIO_ATTRIBUTES_DEFAULT);
        }
    }

    /**
     * The high-importance (4) channel uses the ascending ID and name and is created only when
     * Logger2.isChannelFixSupported() is true; its null sound still reaches setSound, so it stays
     * silent. The low-importance (2) channel uses the non-ascending ID and name. Both have lights
     * and bypass DND.
     */
    public static void createDefaultChannels(Context context) {
        if (Logger2.isChannelFixSupported()) {
            createNotificationChannel(context,
                    getActiveChannelId(context, true),
                    getActiveChannelName(context, true),
                    context.getString(R.string.notification_default_description),
                    4,
                    true,
                    true,
                    null,
                    null);
        }
        if (Logger2.isChannelSupported()) {
            createNotificationChannel(context,
                    getActiveChannelId(context, false),
                    getActiveChannelName(context, false),
                    context.getString(R.string.notification_default_description),
                    2,
                    true,
                    true,
                    null,
                    null);
        }
    }

    /**
     * With z true the repair runs only while the stored version is 0; with z false it runs on
     * every call and raises the version each time. Example: stored 0, z true: the channels under
     * the unsuffixed IDs are deleted, 1 is stored, and createDefaultChannels recreates them with
     * the suffix built from "_fix" and 1; a later call with z true reads 1 and does nothing.
     */
    public static void repairNotificationChannels(Context context, boolean z) {
        if (Logger2.isChannelFixSupported() && new NotificationManagerWrapper(context).manager.areNotificationsEnabled()) {
            int[][] themeStyles = SettingsManager.mainThemeStyles;
            SharedPreferences deviceProtectedSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.createDeviceProtectedStorageContext());
            SharedPreferences.Editor edit = deviceProtectedSharedPreferences.edit();
            int i = deviceProtectedSharedPreferences.getInt("activeChannelFixVersion", 0);
            if (!z || i < 1) {
                int i2 = i + 1;
                try {
                    // These IDs still come from the old version, because the new one is stored
                    // only afterwards. A failed delete is swallowed, so the version bump and the
                    // recreation still happen.
                    NotificationManager manager2 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    ApiCompat.deleteNotificationChannel(manager2, getActiveChannelId(context, true));
                    ApiCompat.deleteNotificationChannel(manager2, getActiveChannelId(context, false));
                } catch (Exception e) {
                }
                edit.putInt("activeChannelFixVersion", i2);
                // apply() updates the in-memory preferences at once, so the getChannelFixSuffix
                // calls inside createDefaultChannels already read the new version.
                edit.apply();
                createDefaultChannels(context);
                Utility.logAnalyticsEvent(context, "error_fix_notifications", Utility.getAnalyticsDeviceBundle());
            }
        }
    }

    /**
     * Both names come from the same title resource, formatted with two empty arguments and
     * trimmed; the ascending one gets " v2.0" appended, so the two channels have different names
     * in system settings.
     */
    public static String getActiveChannelName(Context context, boolean ascending) {
        if (ascending) {
            return context.getString(R.string.alarm_notification_active_alarm_title,
                    "",
                    "").trim() +
                    " v2.0";
        } else {
            return context.getString(R.string.alarm_notification_active_alarm_title,
                    "",
                    "").trim();
        }
    }

    /**
     * Vibration is always off, lock-screen visibility is 1 (VISIBILITY_PUBLIC), and lights, when
     * enabled, are green. The sound arguments are used only when importance is at least
     * IMPORTANCE_DEFAULT (3), so with 2 they are ignored, while a null sound with 3 or 4 leaves
     * the channel silent. A null or empty description is not set, and nothing is created if no
     * NotificationManager is returned.
     */
    public static void createNotificationChannel(Context context, String channelId, String channelName, String channelDescription, int importance, boolean enableLights, boolean bypassDnd, Uri sound, AudioAttributes audioAttributes) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.enableLights(enableLights);
        if (enableLights) {
            channel.setLightColor(Color.GREEN);
        }
        channel.enableVibration(false);
        channel.setLockscreenVisibility(1);
        channel.setBypassDnd(bypassDnd);
        if (channelDescription != null && !channelDescription.isEmpty()) {
            channel.setDescription(channelDescription);
        }
        if (importance >= NotificationManager.IMPORTANCE_DEFAULT) {
            channel.setSound(sound, audioAttributes);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

    public static Icon createAdaptiveIcon(Bitmap bitmap) {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

    public static void applyAlphabeticShortcut(MenuItem item, char c, int i) {
        item.setAlphabeticShortcut(c, i);
    }

    public static void applyNumericShortcut(MenuItem menuItem, char c, int i) {
        menuItem.setNumericShortcut(c, i);
    }

    public static void applyContentDescription(MenuItem menuItem, CharSequence charSequence) {
        menuItem.setContentDescription(charSequence);
    }

    public static void applyTooltipText(MenuItem menuItem, CharSequence charSequence) {
        menuItem.setTooltipText(charSequence);
    }

    public static void applyIconTintList(MenuItem menuItem, ColorStateList colorStateList) {
        menuItem.setIconTintList(colorStateList);
    }

    public static void applyIconTintMode(MenuItem menuItem, PorterDuff.Mode mode) {
        menuItem.setIconTintMode(mode);
    }

    /**
     * Example on SDK 30 with channel-fix support: ascending joins "active_android_30" with the fix
     * suffix, and non-ascending joins "active_v2" with it. Without that support, both cases return
     * plain "active_v2".
     */
    public static String getActiveChannelId(Context context, boolean ascending) {
        String sb = "active_android_" +
                Build.VERSION.SDK_INT;
        if (Logger2.isChannelFixSupported()) {
            String channelFixSuffix = getChannelFixSuffix(context);
            if (ascending) {
                return StringUtils.concat(sb, channelFixSuffix);
            }
            return StringUtils.join("active_v2", channelFixSuffix);
        }
        return "active_v2";
    }

    /**
     * Returns "" while the stored version is 0 or absent, so IDs carry no suffix before the first
     * repair; otherwise the suffix is built from "_fix" and the version.
     */
    public static String getChannelFixSuffix(Context context) {
        int[][] themeStyles = SettingsManager.mainThemeStyles;
        int i = PreferenceManager.getDefaultSharedPreferences(context.createDeviceProtectedStorageContext()).getInt("activeChannelFixVersion", 0);
        if (i > 0) {
            return StringUtils.join("_fix", i);
        }
        return "";
    }

    public static Intent registerReceiverWithPermission(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String str, Handler handler, int i) {
        return context.registerReceiver(broadcastReceiver, intentFilter, str, handler, i);
    }

    /**
     * Example: i = 5 with a null permission takes the first branch and registers under the
     * permission from ContextCompat.obtainAndCheckReceiverPermission, passing no flags. With a
     * non-null permission, i = 5 passes 1, and i = 2 passes 0.
     */
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String str, Handler handler, int i) {
        // Flag 4 marks a non-exported receiver; only flag 1 (visible to instant apps) is passed on
        if ((i & 4) != 0 && str == null) {
            return context.registerReceiver(broadcastReceiver, intentFilter, ContextCompat.obtainAndCheckReceiverPermission(context), handler);
        }
        return context.registerReceiver(broadcastReceiver, intentFilter, str, handler, i & 1);
    }

    public static void startForegroundServiceCompat(Context context, Intent intent) {
        // The started service must call startForeground shortly afterwards, or the system treats
        // the start as a failure.
        context.startForegroundService(intent);
    }

    public static float getHorizontalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHorizontalScrollFactor();
    }

    public static float getVerticalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledVerticalScrollFactor();
    }

    /**
     * Each get accessor below returns 0 when the matching has check is false, so the has check
     * should come first.
     */
    public static boolean hasBearingAccuracy(Location location) {
        return location.hasBearingAccuracy();
    }

    public static float getBearingAccuracy(Location location) {
        return location.getBearingAccuracyDegrees();
    }

    public static boolean hasVerticalAccuracy(Location location) {
        return location.hasVerticalAccuracy();
    }

    public static float getVerticalAccuracy(Location location) {
        return location.getVerticalAccuracyMeters();
    }

    public static boolean hasSpeedAccuracy(Location location) {
        return location.hasSpeedAccuracy();
    }

    public static float getSpeedAccuracy(Location location) {
        return location.getSpeedAccuracyMetersPerSecond();
    }
}
