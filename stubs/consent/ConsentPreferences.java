package consent;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stands in for Firebase Storage's StorageTaskScheduler (firebase-storage is not served): the
 * executor that runs storage requests, here the stand-in requests that fail at once.
 */
public final class ConsentPreferences {
    public static final Executor executor = Executors.newSingleThreadExecutor();
}
