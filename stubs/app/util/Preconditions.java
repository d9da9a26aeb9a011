package app.util;

import android.util.Base64;

/** Stands in for play-services-basement's Base64Utils under a shrunk name: bytes as URL-safe base64 without padding. */
public final class Preconditions {
    public static String bytesToString(byte[] bytes) {
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
