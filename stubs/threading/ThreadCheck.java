package threading;

import tasks.CheckTask;

/**
 * Stands in for the companion of Firebase Crashlytics' CrashlyticsWorkers (its checkThread). The
 * check is only enforced in Crashlytics' own debug builds, so it does nothing here.
 */
public final class ThreadCheck {
    public static void run(CheckTask check, CheckMode mode) {
    }
}
