/*
 * A CoroutineContext that wraps another context together with an exception. Lookup, removal,
 * folding and combining all delegate to the wrapped context, so it behaves like that context while
 * still carrying the exception.
 */
package flow.internal;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;

public final class AbortedCoroutineContext implements CoroutineContext {

    public final Throwable exception;
    public final CoroutineContext context;

    public AbortedCoroutineContext(CoroutineContext aborted, Throwable exception) {
        this.exception = exception;
        this.context = aborted;
    }

    @Override
    public Object fold(Object obj, Function2 operation) {
        return context.fold(obj, operation);
    }

    @Override
    public Element get(Key key) { return context.get(key); }
    @Override
    public CoroutineContext minusKey(Key key) { return context.minusKey(key); }
    /**
     * Returns the wrapped context's result, so the combined context is no longer this wrapper and
     * does not carry the exception.
     */
    @Override
    public CoroutineContext plus(CoroutineContext context) { return this.context.plus(context); }
}
