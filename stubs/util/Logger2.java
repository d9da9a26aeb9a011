package util;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Stands in for kotlin-stdlib's CollectionsKt under a shrunk name: listOf(element). */
public final class Logger2 {
    public static List singletonList(Object element) {
        return CollectionsKt.listOf(element);
    }
}
