package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the trigger URI uploader; I holds the first open time.
 */
public class k3_2 {
    public y0_2 I;

    public k3_2(z3_2 service) {
    }

    /** Initializes it. */
    public void q() {
    }
}
