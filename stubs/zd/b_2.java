package zd;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

/** Stands in for an R8-merged static holder; H is kotlinx-coroutines' handleCoroutineException. */
public final class b_2 {
    public static void H(CoroutineContext context, Throwable exception) {
        CoroutineExceptionHandlerKt.handleCoroutineException(context, exception);
    }
}
