package qd;

/**
 * Stands in for a kotlinx-coroutines Flow implementation under its shrunk name, as far as its collect
 * continuation (app.flow.CollectContinuation) names it.
 */
public interface e_2 extends app.flow.Collector {
}
