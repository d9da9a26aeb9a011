package tasks;

import threading.ThreadCheck;

/** Stands in for an R8-merged lambda class: kind 3 is Crashlytics' "is this a blocking thread" test. */
public final class CheckTask {
    private final ThreadCheck check;
    private final int kind;

    public CheckTask(ThreadCheck check, int kind) {
        this.check = check;
        this.kind = kind;
    }
}
