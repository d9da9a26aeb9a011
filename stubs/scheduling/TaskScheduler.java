package scheduling;

import app.events.CancelListener;

/**
 * Stands in for play-services-measurement's session timeout scheduler of the session component
 * DelayedScheduler (not served). Measurement is not served, so no session is scheduled.
 */
public class TaskScheduler {
    public TaskScheduler(CancelListener owner) {
    }

    public void schedule(long delayMillis, boolean replace, boolean immediate) {
    }
}
