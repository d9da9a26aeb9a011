package threading;

import java.util.concurrent.ExecutorService;

/**
 * Stands in for Firebase Crashlytics' CrashlyticsWorkers: check is its companion (the thread
 * checks), worker its disk-write worker.
 */
public final class Workers {
    public static final ThreadCheck check = new ThreadCheck();

    public final ExecutorService worker;

    public Workers(ExecutorService worker) {
        this.worker = worker;
    }
}
