package nd;

import kotlinx.coroutines.CompletedExceptionally;

/** Stands in for kotlinx-coroutines' CompletedExceptionally under its shrunk name. */
public class v_2 extends CompletedExceptionally {
    /** cause. */
    public final Throwable a;

    public v_2(Throwable cause) {
        super(cause, false);
        a = cause;
    }
}
