package sd;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CompletionStateKt;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

/**
 * Stands in for kotlinx-coroutines' ScopeCoroutine under its shrunk name, built on the
 * AbstractCoroutine stand-in: a coroutine that hands its result to the continuation it runs for.
 */
public class t_2 extends nd.a_2 {
    /** uCont. */
    public final Continuation a;

    public t_2(Continuation uCont, CoroutineContext context) {
        super(context, true, true);
        a = uCont;
    }

    @Override
    protected void afterCompletion(Object state) {
        DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(a), CompletionStateKt.recoverResult(state, a));
    }

    @Override
    protected void afterResume(Object state) {
        a.resumeWith(CompletionStateKt.recoverResult(state, a));
    }
}
