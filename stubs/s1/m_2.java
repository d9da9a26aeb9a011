package s1;

import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;

/** Stands in for media3's DefaultDataSource.Factory under its shrunk name; it wraps the real one. */
public final class m_2 implements DataSource.Factory {
    private final DefaultDataSource.Factory factory;

    public m_2(Context context) {
        factory = new DefaultDataSource.Factory(context);
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
