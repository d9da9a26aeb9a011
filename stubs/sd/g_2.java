package sd;

import kotlin.coroutines.CoroutineContext;

/**
 * Stands in for kotlinx-coroutines' DiagnosticCoroutineContextException under its shrunk name
 * (final in the library): it carries the coroutine context as its message.
 */
public final class g_2 extends RuntimeException {
    public g_2(CoroutineContext context) {
        super(context.toString());
    }
}
