package app.alarm2;

/**
 * Stands in for media3's ExoMediaDrm.KeyRequest, which DismissHelper (merged with media3's
 * HttpMediaDrmCallback) reads: the license server url and the request data.
 */
public final class KeyRequest {
    public final byte[] data;
    public final String url;

    public KeyRequest(byte[] data, String url) {
        this.data = data;
        this.url = url;
    }
}
