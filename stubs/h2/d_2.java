package h2;

import app.report.DataTransportReporter;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stands in for an R8-merged lambda class: the schedule callback of Firebase Crashlytics'
 * ReportQueue.sendReport. The transport stand-in never calls it back, so what the lambda
 * captured is not kept.
 */
public final class d_2 {
    public d_2(boolean isStartup, DataTransportReporter reporter, TaskCompletionSource taskCompletionSource, wa.a_2 report) {
    }
}
