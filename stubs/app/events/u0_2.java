package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: an upload component made with the service; a is
 * the service.
 */
public class u0_2 {
    public final z3_2 a;

    public u0_2(z3_2 service) {
        this.a = service;
    }
}
