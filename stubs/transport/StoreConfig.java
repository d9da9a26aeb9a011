package transport;

/** Stands in for data transport's EventStoreConfig (transport-runtime is not in the build). */
public class StoreConfig {
    public static final StoreConfig DEFAULT = new StoreConfig();
}
