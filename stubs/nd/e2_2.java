package nd;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * Stands in for kotlinx-coroutines' UndispatchedCoroutine under its shrunk name (the library's
 * class is final, so this one is built on the ScopeCoroutine stand-in). It saves no thread state of
 * its own.
 */
public final class e2_2 extends sd.t_2 {
    public e2_2(Continuation uCont, CoroutineContext context) {
        super(uCont, context);
    }

    /** clearThreadContext: whether the caller restores the thread context itself. */
    public boolean N() {
        return true;
    }
}
