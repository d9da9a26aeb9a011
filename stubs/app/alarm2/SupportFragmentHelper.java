package app.alarm2;

/**
 * Stands in for media3's ExoMediaDrm.ProvisionRequest, which DismissHelper (merged with media3's
 * HttpMediaDrmCallback) reads: the default url and the request data.
 */
public final class SupportFragmentHelper {
    public final byte[] data;
    public final String url;

    public SupportFragmentHelper(byte[] data, String url) {
        this.data = data;
        this.url = url;
    }
}
