package nd;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CompletionStateKt;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

/**
 * Stands in for kotlinx-coroutines' DispatchedCoroutine under its shrunk name (the library's class
 * is final, so this one is built on the ScopeCoroutine stand-in): withContext's coroutine for a
 * change of dispatcher. Its decision is 0 while undecided, 1 once the caller suspended, 2 once the
 * block finished first.
 */
public final class k0_2 extends sd.t_2 {
    public volatile int d;
    /** The updater of the decision. */
    public static final AtomicIntegerFieldUpdater<k0_2> e = AtomicIntegerFieldUpdater.newUpdater(k0_2.class, "d");

    public k0_2(Continuation uCont, CoroutineContext context) {
        super(uCont, context);
    }

    @Override
    protected void afterCompletion(Object state) {
        afterResume(state);
    }

    @Override
    protected void afterResume(Object state) {
        // A block that finished before the caller suspended leaves its result for the caller
        while (true) {
            int decision = e.get(this);
            if (decision == 0) {
                if (e.compareAndSet(this, 0, 2)) {
                    return;
                }
            } else if (decision == 1) {
                break;
            } else {
                throw new IllegalStateException("Already resumed");
            }
        }
        DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(a), CompletionStateKt.recoverResult(state, a));
    }
}
