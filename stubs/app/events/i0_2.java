package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the app metadata. Only the members that the
 * library cases of TaskRunnable call.
 */
public abstract class i0_2 {
    /** The app instance id source. */
    public String Q;

    /** Resets the stored app instance id. */
    public abstract void x();
}
