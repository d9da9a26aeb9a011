package app.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.midara.alarmclock.R;

import java.util.Locale;
import java.util.Map;

import app.events.TaskRunnable;
import app.logging.Logger2;

/**
 * Base of the two stores, AlarmStore and TimerManager: the values every new alarm or timer starts
 * from, the toast shown when the system refuses to set one, and the text helpers they share.
 */
public abstract class AlarmHolder {

    /**
     * The string the error toast shows. A store sets it when setAlarmClock throws and then calls
     * showAlarmError.
     */
    public static volatile int errorMessageResId = R.string.alarm_error_too_many_alarms;

    /**
     * Starting value of the stores' slide-in flags (AlarmStore.alarmsSupported,
     * TimerManager.enabled): every list row slides in until a store turns the flag off.
     */
    public static boolean getDefaultEnabled() {
        return true;
    }

    /** The plural string for the quantity, with the quantity filled in, for example "2 hours". */
    public static String getQuantityText(Context context, int pluralsId, long quantity) {
        return context.getResources().getQuantityString(pluralsId, (int) quantity, quantity);
    }

    /**
     * True when the message of an exception from setAlarmClock tells of a missing permission (the
     * exact alarm permission of Android 12 and later). Any other failure counts as too many alarms.
     */
    public static boolean isPermissionError(String message) {
        return message != null && message.toLowerCase(Locale.ROOT).contains("permission");
    }

    /**
     * Cancels in AlarmManager, and for good, the broadcast that each receiver has under
     * requestCode: a store's own receiver and the RetryReceiver that a retry uses. Intent matching
     * ignores extras. On Android 12+ FLAG_NO_CREATE gives null when none exists; otherwise flags 0
     * creates one just to cancel it.
     */
    public static void cancelBroadcasts(Context context, AlarmManager alarmManager, int requestCode, Class<?>... receivers) {
        for (Class<?> receiver : receivers) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, new Intent(context, receiver),
                    Logger2.isAndroid12Plus() ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_NO_CREATE : 0);
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        }
    }

    /** Shows errorMessageResId as a toast, on the main thread. */
    public static void showAlarmError(Context context) {
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(15, context, null));
    }

    /**
     * The remaining time of a timer as shown on its row and in its notification: "h:mm:ss", or
     * "mm:ss" under an hour. Seconds are rounded up, so the text reaches 00:00 only at the end.
     */
    public static String formatTime(long millis) {
        long seconds = millis <= 0 ? 0 : (millis + 999) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        seconds = seconds % 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Puts the values every new alarm or timer starts from. The stores add their own after these.
     * The store's global preferences override "id" with the next free id once one has been used.
     */
    public void putDefaultValues(Map values) {
        values.put("id", 1);
        values.put("label", "");
        values.put("isActive", false);
        // Empty unless an app's API request made it; DismissHelper deletes a timer that has one.
        values.put("apiReferrer", "");
    }
}
