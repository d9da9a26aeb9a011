package qd;

/**
 * Stands in for kotlinx-coroutines' StateFlowImpl under its shrunk name, as far as its collect continuation
 * (app.flow.PipeContinuation) names it.
 */
public interface n_2 extends app.flow.Collector {
}
