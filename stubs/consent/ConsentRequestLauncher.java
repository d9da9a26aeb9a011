package consent;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Stands in for an R8-merged continuation class of Firebase Remote Config's realtime handler (kind
 * 18: retry after the connection attempt ended). Remote config does nothing here, so the
 * stand-in never gets that far (RealtimeUpdater.canMakeRequest() is false); it does nothing.
 */
public final class ConsentRequestLauncher implements Continuation {
    public ConsentRequestLauncher(int kind, Object updater, Task task) {
    }

    @Override
    public Object then(Task task) {
        return null;
    }
}
