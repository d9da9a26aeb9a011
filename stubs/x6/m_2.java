package x6;

/**
 * Stands in for Google Mobile Ads' HTTP URL pinger under its shrunk name (play-services-ads is not
 * served). Ads never load here, so nothing is pinged.
 */
public class m_2 {
    public m_2(String userAgent) {
    }

    /** Pings the URL. */
    public void zza(String url) {
    }
}
