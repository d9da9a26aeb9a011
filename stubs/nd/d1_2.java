package nd;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;

/** Stands in for kotlinx-coroutines' Job under its shrunk name. */
public interface d1_2 extends Job {
    /** invokeOnCompletion(onCancelling, invokeImmediately, handler). */
    default o0_2 invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, h1_2 handler) {
        DisposableHandle handle = invokeOnCompletion(onCancelling, invokeImmediately,
                (Function1<? super Throwable, Unit>) handler);
        return handle::dispose;
    }
}
