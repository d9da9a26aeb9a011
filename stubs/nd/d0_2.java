package nd;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

/** Stands in for kotlinx-coroutines' CoroutineScope under its shrunk name. */
public interface d0_2 extends CoroutineScope {
    /** coroutineContext. */
    default CoroutineContext a() {
        return getCoroutineContext();
    }
}
