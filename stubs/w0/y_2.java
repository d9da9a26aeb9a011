package w0;

/**
 * Stands in for a flow of the datastore library (not served) under its shrunk name, as far as its collect
 * continuation (app.flow.SuspendCall) names it.
 */
public interface y_2 extends app.flow.Collector {
}
