package callbacks;

/**
 * Stands in for an R8-merged lambda class: kind 21 is Crashlytics' "write the marked keys"
 * task that DismissHelper.cacheEntry submits. The stand-in has no keys file to write.
 */
public final class CallbackRunnable implements Runnable {
    public CallbackRunnable(Object owner, int kind) {
    }

    @Override
    public void run() {
    }
}
