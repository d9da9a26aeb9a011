package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the measurement config; e is its provider.
 */
public class e_2 {
    public e1_2 e;
}
