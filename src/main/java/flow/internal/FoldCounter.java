/*
 * Counts the elements of a context. Folding from 0 over three elements returns 3.
 */
package flow.internal;

import kotlin.coroutines.CoroutineContext.Element;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Counts the elements of a context when used with fold.
public final class FoldCounter extends Lambda implements Function2 {

    /**
     * Shared instance, created with arity 2 for fold's accumulator and element.
     */
    public static final FoldCounter instance = new FoldCounter(2);

    public FoldCounter(int arity) { super(arity); }

    /**
     * The element is cast but not used; only the running count changes.
     */
    @Override public Object invoke(Object obj, Object obj2) {
        int i = ((Number) obj).intValue();
        Element it = (Element) obj2;
        return i + 1;
    }
}
