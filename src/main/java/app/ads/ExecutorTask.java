/*
 * Runnable that checks debugSettings.f with the controller's context, d and e. When f returns
 * false, it calls debugSettings.b with the same three values. Otherwise it queues a DebugModeTask
 * on the supplied executor, which runs it on that executor's own thread rather than this one.
 */
package app.ads;

import com.google.android.gms.internal.ads.zzgcs;

import app.ads.internal.AppGlobals;

/**
 * Both branches run the same check and differ only in the DebugModeTask kind: 4 for action 0, 3 for any
 * other value.
 */
public final class ExecutorTask implements Runnable {
    public final int action;
    public final DebugDialogController target;
    public final zzgcs executor;

    public ExecutorTask(DebugDialogController target, zzgcs executor, int action) {
        this.action = action;
        this.target = target;
        this.executor = executor;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                DebugDialogController target = this.target;
                zzgcs executor = this.executor;

                AppGlobals appGlobals = AppGlobals.instance;
                // The check and the call to b both run on whichever thread executes this runnable.
                if (
                        !appGlobals.debugSettings.f(target.context, target.d, target.e)
                ) {
                    appGlobals.debugSettings.b(target.context, target.d, target.e);
                }
                else {
                    executor.execute(new DebugModeTask(target, 4));
                }
                // Returning here keeps case 0 from falling into the default branch, which would
                // run the check again and queue a second task of kind 3.
                return;
            default:
                DebugDialogController target2 = this.target;
                zzgcs executor2 = this.executor;

                AppGlobals appGlobals2 = AppGlobals.instance;
                if (
                        !appGlobals2.debugSettings.f(target2.context, target2.d, target2.e)
                ) {
                    appGlobals2.debugSettings.b(target2.context, target2.d, target2.e);
                }
                else {
                    executor2.execute(new DebugModeTask(target2, 3));
                }
        }
    }

}
