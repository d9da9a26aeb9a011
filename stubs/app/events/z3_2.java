package app.events;

import java.util.List;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the measurement upload service that holds the
 * upload components. Only the members that the library cases of TaskRunnable and
 * app.ads.internal.TaskRunner use.
 */
public abstract class z3_2 {
    public e1_2 a;
    public i_2 c;
    public u0_2 d;
    public t3_2 e;
    public m4_2 f;
    public v2_2 H;
    public k3_2 I;
    public a1_2 K;
    /** Whether it is initialized. */
    public boolean M;
    /** The tasks queued until it starts. */
    public List<Runnable> P;
    public int R;
    public int S;

    public abstract static class Worker {
        /** Checks that it runs on the measurement worker. */
        public abstract void l();
    }

    public abstract Worker zzl();

    public abstract n0_2 zzj();

    public abstract e_2 M();

    /** Starts queueing tasks. */
    public abstract void X();

    /** Runs the queued tasks. */
    public abstract void Z();

    /** Starts uploading. */
    public abstract void A();

    /** Checks that the store is initialized. */
    public static void s(i_2 store) {
        if (store == null) {
            throw new IllegalStateException("Upload Component not created");
        }
    }
}
