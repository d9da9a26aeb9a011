package sd;

import nd.a0_2;

/**
 * Stands in for kotlinx-coroutines' LimitedDispatcher under its shrunk name, as its worker
 * (merged into app.events.TaskRunnable) uses it.
 */
public abstract class i_2 extends a0_2 {
    /** dispatcher: the one it limits. */
    public a0_2 c;

    /** obtainTaskOrDeallocateWorker. */
    public abstract Runnable k();
}
