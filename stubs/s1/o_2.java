package s1;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;

/**
 * Stands in for media3's DefaultHttpDataSource.Factory under its shrunk name: the callers set its
 * fields directly, and each data source comes from a real factory with those settings.
 */
public final class o_2 implements DataSource.Factory {
    /** connectTimeoutMs. */
    public int c = DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS;
    /** readTimeoutMs. */
    public int d = DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS;
    /** allowCrossProtocolRedirects. */
    public boolean e;

    @Override
    public DataSource createDataSource() {
        return new DefaultHttpDataSource.Factory().setConnectTimeoutMs(c).setReadTimeoutMs(d)
                .setAllowCrossProtocolRedirects(e).createDataSource();
    }
}
