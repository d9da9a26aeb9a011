package nd;

import kotlinx.coroutines.DispatchedTask;

/** Stands in for kotlinx-coroutines' DispatchedTask under its shrunk name. */
public abstract class l0_2 extends DispatchedTask<Object> {
    public l0_2(int resumeMode) {
        super(resumeMode);
    }

    /** takeState. */
    public final Object l() {
        return takeState$kotlinx_coroutines_core();
    }

    /** getExceptionalResult. */
    public final Throwable i(Object state) {
        return getExceptionalResult$kotlinx_coroutines_core(state);
    }

    /** getSuccessfulResult. */
    public final Object j(Object state) {
        return getSuccessfulResult$kotlinx_coroutines_core(state);
    }
}
