package s;

import androidx.collection.ArrayMap;

/** Stands in for androidx.collection's ArrayMap under its shrunk name. */
public class f_2<K, V> extends ArrayMap<K, V> {
    public f_2(int capacity) {
        super(capacity);
    }
}
