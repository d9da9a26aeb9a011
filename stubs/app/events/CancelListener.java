package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the base of the measurement components, made with the scion l1_2.
 */
public abstract class CancelListener {
    public CancelListener(l1_2 scion) {
    }

    /** Checks that the component is initialized; nothing initializes here, so it passes. */
    public void checkState() {
    }

    /** Whether the component needs initializing. */
    public abstract boolean isEnabled();
}
