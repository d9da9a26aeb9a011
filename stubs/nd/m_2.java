package nd;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Stands in for kotlinx-coroutines' CancellableContinuationImpl under its shrunk name. The library
 * keeps its state and decision fields private, so the updaters G and f work on this class's own
 * copies of them (g, h).
 */
public class m_2 extends CancellableContinuationImpl<Object> {
    public volatile Object g = b_2.a;
    public volatile int h = 536870911;
    /** The updater of the state. */
    public static final AtomicReferenceFieldUpdater<m_2, Object> G = AtomicReferenceFieldUpdater.newUpdater(m_2.class, Object.class, "g");
    /** The updater of the decision and index. */
    public static final AtomicIntegerFieldUpdater<m_2> f = AtomicIntegerFieldUpdater.newUpdater(m_2.class, "h");

    public m_2(int resumeMode, Continuation delegate) {
        super(delegate, resumeMode);
    }

    /** detachChild. */
    public final void p() {
        detachChild$kotlinx_coroutines_core();
    }
}
