package vc;

import kotlin.coroutines.EmptyCoroutineContext;

/** Stands in for kotlin's EmptyCoroutineContext under its shrunk name. */
public final class l_2 {
    /** INSTANCE. */
    public static final EmptyCoroutineContext a = EmptyCoroutineContext.INSTANCE;
}
