package tasks;

import threading.ThreadCheck;

/** Stands in for an R8-merged lambda class: kind 3 is Crashlytics' "is this a blocking thread" test. */
public final class CheckTask {
    public CheckTask(ThreadCheck check, int kind) {
    }
}
