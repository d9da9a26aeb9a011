package rd;

/**
 * Stands in for a kotlinx-coroutines flow-internal collector (likely SafeCollector) under its shrunk name,
 * as the type of a field of app.flow.SuspendCall; nothing calls it.
 */
public interface h_2 {
}
