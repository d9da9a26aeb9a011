/*
 * Starts one background looper thread when the class first loads and exposes a Handler bound to it
 * for init-receiver work.
 */
package app.alarm.ui2;

import android.os.Handler;
import android.os.HandlerThread;

public abstract class InitReceiverWorker {
    public static final Handler handler;

    static {
        HandlerThread handlerThread = new HandlerThread("AsyncHandlerForInitReceiver");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }
}
