package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the upload manager.
 */
public class t3_2 {
    public t3_2(z3_2 service) {
    }

    /** Initializes it. */
    public void q() {
    }
}
