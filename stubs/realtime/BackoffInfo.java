package realtime;

import java.util.Date;

/** Stands in for Firebase Remote Config's realtime BackoffMetadata (firebase-config is not served). */
public class BackoffInfo {
    /** The time until which requests wait. */
    public final Date backoffEndTime;

    public BackoffInfo(Date backoffEndTime) {
        this.backoffEndTime = backoffEndTime;
    }
}
