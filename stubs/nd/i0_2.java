package nd;

import kotlin.coroutines.CoroutineContext;

/**
 * Stands in for kotlinx-coroutines' DeferredCoroutine under its shrunk name (the library keeps that
 * class private, so this one is built on AbstractCoroutine).
 */
public class i0_2 extends a_2 {
    public i0_2(CoroutineContext parentContext, boolean active) {
        super(parentContext, true, active);
    }
}
