package x6;

/**
 * Stands in for Google Mobile Ads' VersionInfoParcel under its shrunk name (play-services-ads is
 * not served).
 */
public class a_2 {
    /** The SDK version string. */
    public String a;
    /** Whether the SDK runs from the client jar. */
    public boolean d;
}
