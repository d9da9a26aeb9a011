package app.logging;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.Log;

/**
 * Static helpers the app calls from everywhere: logging, Android version checks and theme
 * attribute look-ups.
 */
public abstract class Logger2 {

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logWarning(String tag, String message) {
        warn(tag, message);
    }

    public static void logWarning(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void logError(String tag, String message) {
        error(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    /** The color that the context's theme gives the attribute, or 0 if it gives none. */
    public static int resolveColor(Context context, int attr) {
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{attr});
        int color = typedArray.getColor(0, 0);
        typedArray.recycle();
        return color;
    }

    public static int getThemeColor(Context context, int attr) {
        return resolveColor(context, attr);
    }

    public static int resolveThemeColor(Context context, int attr) {
        return resolveColor(context, attr);
    }

    /** The resource id that the context's theme gives the attribute, or 0 if it gives none. */
    public static int resolveResourceId(Context context, int attr) {
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{attr});
        int resourceId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return resourceId;
    }

    public static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    /** Android 8.0 and later. */
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /** Android 10 and later. */
    public static boolean isAndroid10Plus() {
        return Build.VERSION.SDK_INT >= 29;
    }

    /** Android 12 and later. */
    public static boolean isAndroid12Plus() {
        return Build.VERSION.SDK_INT >= 31;
    }

    /** Notification channels exist from Android 8.0 on. */
    public static boolean supportsNotificationChannels() {
        return Build.VERSION.SDK_INT >= 26;
    }

    public static boolean isChannelSupported() {
        return supportsNotificationChannels();
    }

    /** The per-version "active" channels, and their repair, need channels. */
    public static boolean isChannelFixSupported() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /** A channel named after the previous Android version may be left from before an update. */
    public static boolean hasVersionedChannels() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /** Services that go to the foreground start with startForegroundService from Android 8.0 on. */
    public static boolean supportsForegroundService() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /** Android 12 refuses some foreground-service starts from the background. */
    public static boolean restrictsForegroundStart() {
        return Build.VERSION.SDK_INT >= 31;
    }

    /** The system's notification settings screen for an app opens from Android 8.0 on. */
    public static boolean supportsNotificationSettings() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /** POST_NOTIFICATIONS is a runtime permission from Android 13 on. */
    public static boolean requiresNotificationPermission() {
        return Build.VERSION.SDK_INT >= 33;
    }

    /** From Android 13 on, toasts wait while the notification permission is asked for. */
    public static boolean shouldDeferToasts() {
        return Build.VERSION.SDK_INT >= 33;
    }

    /** Per-app languages exist from Android 13 on. */
    public static boolean supportsAppLocales() {
        return Build.VERSION.SDK_INT >= 33;
    }

    /** Exact alarms need the SCHEDULE_EXACT_ALARM permission from Android 12 on. */
    public static boolean needsExactAlarmPermission() {
        return Build.VERSION.SDK_INT >= 31;
    }

    /** ACTIVITY_RECOGNITION is a runtime permission from Android 10 on. */
    public static boolean isActivityRecognitionPermissionRequired() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
