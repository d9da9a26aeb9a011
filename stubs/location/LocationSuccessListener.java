package location;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stands in for an R8-merged continuation class of Firebase Remote Config's realtime handler (kind
 * 9: open the realtime connection once the installation id and token are there). Remote config
 * does nothing here, so the stand-in never gets that far (RealtimeUpdater.canMakeRequest() is
 * false); it fails like a request without network.
 */
public final class LocationSuccessListener implements Continuation {
    public LocationSuccessListener(Object updater, Task idTask, Task tokenTask, int kind) {
    }

    @Override
    public Object then(Task task) {
        return Tasks.forException(new java.io.IOException("No network"));
    }
}
