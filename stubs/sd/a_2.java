package sd;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.internal.DispatchedContinuationKt;
import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.internal.ThreadContextKt;

/**
 * Stands in for an R8-merged static holder of kotlinx-coroutines internals under its shrunk name:
 * the dispatch and thread-context functions and the marker symbols.
 */
public final class a_2 {
    /** CLOSED: the marker that stands where there is no segment (the library keeps its own private). */
    public static final Object b = new Symbol("CLOSED");
    /** REUSABLE_CLAIMED. */
    public static final Object d = DispatchedContinuationKt.REUSABLE_CLAIMED;
    /** NO_THREAD_ELEMENTS. */
    public static final Object f = ThreadContextKt.NO_THREAD_ELEMENTS;

    /** resumeCancellableWith(result); onCancellation is not used. */
    public static void c(Continuation continuation, Object result, Function1 onCancellation) {
        DispatchedContinuationKt.resumeCancellableWith(continuation, result);
    }

    /** updateThreadContext. */
    public static Object d(CoroutineContext context, Object countOrElement) {
        return ThreadContextKt.updateThreadContext(context, countOrElement);
    }

    /** restoreThreadContext. */
    public static void b(CoroutineContext context, Object oldState) {
        ThreadContextKt.restoreThreadContext(context, oldState);
    }
}
