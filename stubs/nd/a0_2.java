package nd;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Stands in for kotlinx-coroutines' CoroutineDispatcher under its shrunk name, with the two
 * internal helpers LimitedDispatcher's worker calls on it.
 */
public abstract class a0_2 extends CoroutineDispatcher {
    /** safeIsDispatchNeeded (R8 dropped its context argument). */
    public final boolean j() {
        return isDispatchNeeded(EmptyCoroutineContext.INSTANCE);
    }

    /** safeDispatch. */
    public final void g(CoroutineContext context, Runnable block) {
        dispatch(context, block);
    }
}
