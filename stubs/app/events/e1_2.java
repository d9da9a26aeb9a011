package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the config provider.
 */
public class e1_2 {
}
