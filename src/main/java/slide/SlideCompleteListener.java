package slide;

/**
 * Holds the dismiss screen whose snooze app.tasks.TaskRunnable 19 runs (owner is the
 * app.listeners.DismissActivity).
 */
public final class SlideCompleteListener {
    public final Object owner;

    public SlideCompleteListener(Object owner) {
        this.owner = owner;
    }
}
