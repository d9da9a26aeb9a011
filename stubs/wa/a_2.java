package wa;

/**
 * Stands in for Firebase Crashlytics' CrashlyticsReportWithSessionId under its shrunk name.
 * Crashlytics does not run here.
 */
public class a_2 {
    /** The report. */
    public Object a;
    /** The session id. */
    public String b;
}
