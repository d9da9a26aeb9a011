package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: an upload component made with the service.
 */
public class a1_2 {
    public a1_2(z3_2 service) {
    }
}
