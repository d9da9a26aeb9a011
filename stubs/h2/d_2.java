package h2;

import app.report.DataTransportReporter;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stands in for an R8-merged lambda class: the schedule callback of Firebase Crashlytics'
 * ReportQueue.sendReport. It only holds what the lambda captured: the transport
 * stand-in never calls it back.
 */
public final class d_2 {
    private final boolean isStartup;
    private final DataTransportReporter reporter;
    private final TaskCompletionSource taskCompletionSource;
    private final wa.a_2 report;

    public d_2(boolean isStartup, DataTransportReporter reporter, TaskCompletionSource taskCompletionSource, wa.a_2 report) {
        this.isStartup = isStartup;
        this.reporter = reporter;
        this.taskCompletionSource = taskCompletionSource;
        this.report = report;
    }
}
