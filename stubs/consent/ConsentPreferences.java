package consent;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stands in for Firebase Storage's StorageTaskScheduler (firebase-storage is not served): the
 * executor that runs storage requests (on the local bucket of the FirebaseStorage stand-in).
 */
public final class ConsentPreferences {
    public static final Executor executor = Executors.newSingleThreadExecutor();
}
