package app.events;

import android.content.SharedPreferences;
import android.util.SparseArray;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the measurement preferences. Only the members
 * that the library cases of TaskRunnable and app.alarm2.DismissHelper (a cached string preference
 * of it) call.
 */
public abstract class x0_2 {
    /** The session id. */
    public y0_2 S;

    /** Checks that it runs on the measurement worker. */
    public abstract void l();

    public abstract SharedPreferences u();

    /** The last trigger URI timestamp per source. */
    public abstract SparseArray<Long> v();

    /** The stored consent settings. */
    public abstract x1_2 w();

    /** Whether the session has timed out at the given time. */
    public abstract boolean q(long now);
}
