package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the consent storage types (the one that
 * TaskRunnable names).
 */
public enum w1_2 {
    ANALYTICS_STORAGE
}
