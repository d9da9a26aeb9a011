package nd;

import kotlinx.coroutines.JobSupportKt;

/** Stands in for an R8-merged static holder under its shrunk name: q is kotlinx-coroutines' unboxState. */
public final class e0_2 {
    public static Object q(Object state) {
        return JobSupportKt.unboxState(state);
    }
}
