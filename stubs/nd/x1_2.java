package nd;

import kotlin.coroutines.CoroutineContext;

/**
 * Stands in for kotlinx-coroutines' StandaloneCoroutine under its shrunk name (the library keeps
 * that class private, so this one is built on AbstractCoroutine).
 */
public class x1_2 extends a_2 {
    public x1_2(CoroutineContext parentContext, boolean active) {
        super(parentContext, true, active);
    }
}
