/*
 * Starts one background looper thread when the class first loads and exposes a Handler bound to it
 * for alarm-receiver work.
 */
package app.alarm.ui2;

import android.os.Handler;
import android.os.HandlerThread;

public abstract class AlarmReceiverWorker {
    public static final Handler handler;

    static {
        HandlerThread handlerThread = new HandlerThread("AsyncHandlerForAlarmReceiver");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

}
