package common;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Stands in for kotlin-stdlib's EmptyList under a shrunk name. */
public final class AdManager {
    public static final List EMPTY = CollectionsKt.emptyList();
}
