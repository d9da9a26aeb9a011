package cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Firebase Crashlytics' KeysMap (merged into DismissHelper): custom keys, at most
 * maxEntries of them. put() tells whether the map changed.
 */
public final class CacheTable {
    private final Map<String, String> keys = new HashMap<>();
    private final int maxEntries;

    public CacheTable(int maxEntries) {
        this.maxEntries = maxEntries;
    }

    public synchronized boolean put(String key, String value) {
        if (keys.containsKey(key)) {
            String old = keys.put(key, value);
            return value == null ? old != null : !value.equals(old);
        }
        if (keys.size() >= maxEntries) {
            return false;
        }
        keys.put(key, value);
        return true;
    }
}
