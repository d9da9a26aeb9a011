package installs;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stands in for Firebase Installations' FirebaseInstallationsApi: there is no network, so the id
 * and token requests fail.
 */
public class InstallationsClient {
    public Task getIdTask() {
        return Tasks.forException(new java.io.IOException("No network"));
    }

    public Task getTokenTask() {
        return Tasks.forException(new java.io.IOException("No network"));
    }
}
