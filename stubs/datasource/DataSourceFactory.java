package datasource;

import androidx.media3.datasource.DataSource;

/** Stands in for media3's DataSource.Factory under the name DismissHelper uses. */
public interface DataSourceFactory extends DataSource.Factory {
}
