package db;

/**
 * Stands in for Firebase Crashlytics' Settings under its shrunk name: the on-demand upload limits
 * that the ReportQueue copy (app.report.DataTransportReporter) reads. Crashlytics does not run
 * here.
 */
public class a_2 {
    /** onDemandUploadRatePerMinute. */
    public double d;
    /** onDemandBackoffBase. */
    public double e;
    /** onDemandBackoffStepDurationSeconds. */
    public int f;
}
