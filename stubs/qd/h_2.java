package qd;

/**
 * Stands in for a kotlinx-coroutines FlowCollector implementation under its shrunk name, as far as its emit
 * continuation (app.flow.EmitContinuation) names it.
 */
public interface h_2 extends app.flow.Emitter {
}
