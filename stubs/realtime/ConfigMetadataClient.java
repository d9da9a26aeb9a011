package realtime;

import java.util.Date;

/**
 * Stands in for Firebase Remote Config's ConfigMetadataClient (firebase-config is not served):
 * there is no backoff.
 */
public class ConfigMetadataClient {
    public BackoffInfo getBackoffInfo() {
        return new BackoffInfo(new Date(0));
    }
}
