package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: a stored long preference.
 */
public abstract class y0_2 {
    public abstract long a();

    public abstract void b(long value);
}
