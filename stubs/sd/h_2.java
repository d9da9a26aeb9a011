package sd;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.internal.ThreadContextKt;

/**
 * Stands in for kotlinx-coroutines' DispatchedContinuation under its shrunk name (final in the
 * library): the continuation it resumes through its dispatcher, its thread-context elements, and
 * the slot of its reusable cancellable continuation.
 */
public final class h_2 implements vc.e_2 {
    public final CoroutineDispatcher d;
    /** continuation. */
    public final Continuation<Object> e;
    /** countOrElement. */
    public final Object G;
    public volatile Object I;
    /** The updater of the reusable cancellable continuation. */
    public static final AtomicReferenceFieldUpdater<h_2, Object> H = AtomicReferenceFieldUpdater.newUpdater(h_2.class, Object.class, "I");

    public h_2(CoroutineDispatcher dispatcher, Continuation<Object> continuation) {
        d = dispatcher;
        e = continuation;
        G = ThreadContextKt.threadContextElements(continuation.getContext());
    }

    @Override
    public CoroutineContext getContext() {
        return e.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        d.dispatch(getContext(), () -> e.resumeWith(result));
    }
}
