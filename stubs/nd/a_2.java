package nd;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineStart;

/** Stands in for kotlinx-coroutines' AbstractCoroutine under its shrunk name. */
public abstract class a_2 extends AbstractCoroutine<Object> {
    /** context. */
    public final CoroutineContext c;

    public a_2(CoroutineContext parentContext, boolean initParentJob, boolean active) {
        super(parentContext, initParentJob, active);
        c = getContext();
    }

    /** start(start, receiver, block); mode 1 is DEFAULT, 2 LAZY, 3 ATOMIC, 4 UNDISPATCHED. */
    public final void M(int mode, Object receiver, Function2 block) {
        start(CoroutineStart.values()[mode - 1], receiver, block);
    }

    /** The job state (JobSupport.state). */
    public final Object w() {
        return getState$kotlinx_coroutines_core();
    }
}
