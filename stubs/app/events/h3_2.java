package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the connection to the measurement service.
 */
public abstract class h3_2 {
    public a3_2 c;
}
