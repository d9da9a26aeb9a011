package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the base of the measurement API f2_2. Only the members that the
 * library cases of TaskRunnable call.
 */
public abstract class z_2 {
    /** The app metadata. */
    public abstract i0_2 m();
}
