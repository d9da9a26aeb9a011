package app.ads;

/**
 * Stands in for Google Mobile Ads' background task base under its shrunk name (play-services-ads
 * is not served; R8 moved it into app.ads): zza() is the work.
 */
public abstract class p_2 {
    public abstract void zza();
}
