package executors;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Stands in for an R8-merged lambda class: kind 1 is the Executor that media3's spatializer
 * wrapper makes from a Handler (handler::post).
 */
public final class DismissRunnable implements Executor {
    private final Handler handler;

    public DismissRunnable(Handler handler, int kind) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
