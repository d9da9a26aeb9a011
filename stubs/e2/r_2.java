package e2;

import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.extractor.ExtractorsFactory;

/**
 * Stands in for media3's DefaultMediaSourceFactory under its shrunk name: the callers set its
 * fields directly (setDataSourceFactory inlined), and factory() hands them on to the real one.
 */
public final class r_2 {
    /** delegateFactoryLoader. */
    public final p_2 a = new p_2();
    /** dataSourceFactory. */
    public DataSource.Factory b;
    private final ExtractorsFactory extractorsFactory;

    public r_2(DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
        this.b = dataSourceFactory;
        this.a.d = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }

    public MediaSource.Factory factory() {
        return new DefaultMediaSourceFactory(a.d, extractorsFactory);
    }
}
