package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: a measurement flag with its default value.
 */
public final class d0_2 {
    private final Object defaultValue;

    public d0_2(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** The value; the stand-in reads no remote flags. */
    public Object a(Object override) {
        return override != null ? override : defaultValue;
    }
}
