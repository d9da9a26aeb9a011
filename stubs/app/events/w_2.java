package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the measurement flags (the one that
 * TaskRunnable reads).
 */
public final class w_2 {
    /** The trigger URI maximum age in milliseconds; 0 turns the clean-up off. */
    public static final d0_2 h0 = new d0_2(0L);
}
