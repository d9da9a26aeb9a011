package nd;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;

/** Stands in for kotlinx-coroutines' CancellableContinuation under its shrunk name. */
public interface l_2 extends CancellableContinuation<Unit> {
    /** resumeUndispatched(dispatcher, Unit). */
    default void e(a0_2 dispatcher) {
        resumeUndispatched(dispatcher, Unit.INSTANCE);
    }
}
