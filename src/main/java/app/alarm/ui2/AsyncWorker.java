/*
 * Starts one background looper thread when the class first loads; post queues runnables onto it,
 * so they run one at a time, off the caller's thread.
 */
package app.alarm.ui2;

import android.os.Handler;
import android.os.HandlerThread;

public abstract class AsyncWorker {
    public static final Handler handler;

    static {
        HandlerThread handlerThread = new HandlerThread("AsyncHandler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
