/*
 * A shared Continuation with an empty context that ignores any result passed to resumeWith.
 */
package flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation instance = new EmptyContinuation();
    @Override
    public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
    @Override
    public void resumeWith(Object result) {}
}
