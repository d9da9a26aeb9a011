package app.events;

import com.google.android.gms.internal.measurement.zzdo;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the measurement utilities. Only the members that
 * the library cases of TaskRunnable call.
 */
public abstract class l4_2 {
    /** Hands a long to a service callback. */
    public abstract void G(zzdo callback, long value);

    /** The Google Play services version. */
    public abstract int p0();
}
