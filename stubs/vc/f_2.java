package vc;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

/** Stands in for kotlin's ContinuationInterceptor under its shrunk name: its context key. */
public final class f_2 {
    /** ContinuationInterceptor.Key. */
    public static final CoroutineContext.Key<ContinuationInterceptor> a = ContinuationInterceptor.Key;
}
