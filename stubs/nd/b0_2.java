package nd;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

/** Stands in for kotlinx-coroutines' CoroutineExceptionHandler under its shrunk name: its context key. */
public final class b0_2 {
    /** CoroutineExceptionHandler.Key. */
    public static final CoroutineContext.Key<CoroutineExceptionHandler> a = CoroutineExceptionHandler.Key;
}
