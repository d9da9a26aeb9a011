package od;

import nd.a0_2;

/**
 * Stands in for kotlinx-coroutines-android's HandlerContext (the main-thread dispatcher) under
 * its shrunk name; the callers only pass it on as a dispatcher.
 */
public abstract class d_2 extends a0_2 {
}
