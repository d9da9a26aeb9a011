package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the DMA consent settings: a source and the
 * stored string.
 */
public final class o_2 {
    public final int a;
    public final String b;

    public o_2(int source, String settings) {
        this.a = source;
        this.b = settings;
    }

    /** Reads stored settings; the stand-in keeps the string and reads no source from it. */
    public static o_2 c(String settings) {
        return new o_2(0, settings);
    }
}
