package results;

/**
 * Holds the dismiss screen whose dismissal app.tasks.TaskRunnable 20 runs (value is the
 * app.listeners.DismissActivity).
 */
public final class ResultHolder {
    public final Object value;

    public ResultHolder(Object value) {
        this.value = value;
    }
}
