package datasource;

import android.net.Uri;

import java.util.Map;

/**
 * Stands in for media3's DataSpec, made through its private constructor as DataSpec.Builder
 * does; it wraps the real one.
 */
public final class DataSpec {
    private final androidx.media3.datasource.DataSpec dataSpec;

    public DataSpec(Uri uri, long uriPositionOffset, int httpMethod, byte[] httpBody, Map<String, String> httpRequestHeaders,
            long position, long length, String key, int flags, Object customData) {
        dataSpec = new androidx.media3.datasource.DataSpec.Builder().setUri(uri).setUriPositionOffset(uriPositionOffset)
                .setHttpMethod(httpMethod).setHttpBody(httpBody).setHttpRequestHeaders(httpRequestHeaders).setPosition(position)
                .setLength(length).setKey(key).setFlags(flags).setCustomData(customData).build();
    }
}
