package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: a trigger URI record.
 */
public final class s3_2 {
    /** Its timestamp. */
    public long b;
    /** Its source. */
    public int c;
}
