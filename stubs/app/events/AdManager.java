package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: a delayed task of the measurement API (f2_2.adManager), which
 * schedule() runs after a delay.
 */
public abstract class AdManager {
    public abstract void schedule(long delayMillis);
}
