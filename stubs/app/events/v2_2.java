package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the task scheduler.
 */
public class v2_2 {
    public v2_2(z3_2 service) {
    }

    /** Initializes it. */
    public void q() {
    }
}
