package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the consent settings. Only the members that the
 * library cases of TaskRunnable call.
 */
public abstract class x1_2 {
    /** Whether a proposed consent source may replace the stored one: a lower number ranks higher. */
    public static boolean h(int proposedSource, int storedSource) {
        return proposedSource <= storedSource;
    }

    /** Whether the given storage is granted. */
    public abstract boolean i(w1_2 storage);
}
