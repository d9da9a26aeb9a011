package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: a screen record.
 */
public final class x2_2 {
    /** Its name. */
    public String a;
    /** Its class. */
    public String b;
    /** Its id. */
    public long c;
}
