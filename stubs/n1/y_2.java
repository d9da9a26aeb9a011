package n1;

import android.net.Uri;

import java.util.List;

import y9.u1_2;

/**
 * Stands in for media3's MediaItem.LocalConfiguration under its shrunk name: the uri and MIME
 * type that c0_2 hands on.
 */
public final class y_2 {
    final Uri uri;
    final String mimeType;

    public y_2(Uri uri, String mimeType, v_2 drmConfiguration, List streamKeys, String customCacheKey,
            u1_2 subtitleConfigurations, Object tag, long imageDurationMs) {
        this.uri = uri;
        this.mimeType = mimeType;
    }
}
