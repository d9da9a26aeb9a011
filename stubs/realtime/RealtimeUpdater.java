package realtime;

import java.util.concurrent.Executor;

/**
 * Stands in for Firebase Remote Config's realtime update handler (ConfigRealtimeHttpClient;
 * firebase-config is not served). Remote config does nothing here: it never allows a request.
 */
public class RealtimeUpdater {
    /** The config metadata. */
    public final ConfigMetadataClient metadata = new ConfigMetadataClient();
    /** The Firebase Installations client, an installs.InstallationsClient. */
    public Object installations;
    public Executor executor;

    public boolean canMakeRequest() {
        return false;
    }

    public void scheduleRetry() {
    }
}
