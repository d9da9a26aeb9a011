package power;

import android.content.Context;
import android.os.PowerManager;

/**
 * The one wake lock that the alarm receivers take and AlarmService or the receivers' tasks
 * release (they release it and set the field to null).
 */
public abstract class WakeLocks {
    public static PowerManager.WakeLock wakeLock;

    /** Takes the wake lock, creating it first if no lock is held. */
    public static void acquire(Context context) {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlarmClock:WakeLocks");
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();
    }
}
