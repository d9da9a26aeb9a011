package e2;

import androidx.media3.datasource.DataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for media3's DefaultMediaSourceFactory.DelegateFactoryLoader under its shrunk name:
 * the callers swap its data source factory and clear its caches by hand.
 */
public final class p_2 {
    /** mediaSourceFactorySuppliers. */
    public final Map<Integer, Object> b = new HashMap<>();
    /** mediaSourceFactories. */
    public final Map<Integer, Object> c = new HashMap<>();
    /** dataSourceFactory. */
    public DataSource.Factory d;
}
