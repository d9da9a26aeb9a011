package collection;

import androidx.collection.SimpleArrayMap;

/** Stands in for androidx.collection.SimpleArrayMap under its shrunk name collection.LookupMap. */
public class LookupMap<K, V> extends SimpleArrayMap<K, V> {
}
