package net;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceUtil;
import androidx.media3.datasource.DataSpec;

import java.io.IOException;
import java.util.Map;

import app.alarm2.DrmException;

/**
 * Stands in for the static helpers of media3's HttpMediaDrmCallback (executePost) and
 * Assertions (checkStateNotNull), merged into DismissHelper.
 */
public final class NetworkUtil {
    public static byte[] executePost(DataSource dataSource, String url, byte[] httpBody, Map<String, String> requestProperties)
            throws DrmException {
        DataSpec dataSpec = new DataSpec.Builder().setUri(url).setHttpRequestHeaders(requestProperties)
                .setHttpMethod(DataSpec.HTTP_METHOD_POST).setHttpBody(httpBody).setFlags(DataSpec.FLAG_ALLOW_GZIP).build();
        // Unlike media3's executePost, which retries a redirect response at its new URL, this one
        // wraps any IOException at once, redirects included.
        try {
            dataSource.open(dataSpec);
            return DataSourceUtil.readToEnd(dataSource);
        } catch (IOException e) {
            throw new DrmException(e);
        } finally {
            DataSourceUtil.closeQuietly(dataSource);
        }
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new IllegalStateException(errorMessage);
        }
        return reference;
    }
}
