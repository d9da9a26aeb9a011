package od;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

/** Stands in for kotlinx-coroutines' CoroutineExceptionHandler under its shrunk name. */
public interface b_2 extends CoroutineExceptionHandler {
    /** handleException. */
    default void g(CoroutineContext context, Throwable exception) {
        handleException(context, exception);
    }
}
