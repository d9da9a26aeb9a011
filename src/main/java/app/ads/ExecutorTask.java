package app.ads;

import com.google.android.gms.internal.ads.zzgcs;

import app.ads.c_2;
import app.ads.j_2;

/**
 * Both branches run the same check and differ only in the c_2 mode: 4 for action 0, 3 for any
 * other value.
 */
public final class ExecutorTask implements Runnable {
    public final int action;
    public final j_2 target;
    public final zzgcs executor;

    public ExecutorTask(j_2 target, zzgcs executor, int action) {
        this.action = action;
        this.target = target;
        this.executor = executor;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                j_2 target = this.target;
                zzgcs executor = this.executor;

                s6.m_2 appGlobals = s6.m_2.C;
                // If f returns false, b runs on this thread and nothing is queued; otherwise the
                // work goes to the executor.
                if (
                        !appGlobals.n.f(target.a, target.d, target.e)
                ) {
                    appGlobals.n.b(target.a, target.d, target.e);
                }
                else {
                    executor.execute(new c_2(target, 4));
                }
                return;
            default:
                j_2 target2 = this.target;
                zzgcs executor2 = this.executor;

                s6.m_2 appGlobals2 = s6.m_2.C;
                if (
                        !appGlobals2.n.f(target2.a, target2.d, target2.e)
                ) {
                    appGlobals2.n.b(target2.a, target2.d, target2.e);
                }
                else {
                    executor2.execute(new c_2(target2, 3));
                }
        }
    }

}
