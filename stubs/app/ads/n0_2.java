package app.ads;

/**
 * Stands in for Google Mobile Ads' cached ad settings under its shrunk name (play-services-ads is
 * not served; R8 moved it into app.ads). Ads never load here, so nothing is cached.
 */
public class n0_2 {
    /** Marks the cached settings as current or stale. */
    public void d(boolean current) {
    }
}
