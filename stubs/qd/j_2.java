package qd;

/**
 * Stands in for a kotlinx-coroutines FlowCollector implementation under its shrunk name, as far as its emit
 * continuation (app.flow.ReceiveContinuation) names it.
 */
public interface j_2 extends app.flow.Emitter {
}
