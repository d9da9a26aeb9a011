package app.events;

import java.util.Queue;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the measurement API (measurement enabling, consent,
 * session id, trigger URIs). Only the members that the library cases of TaskRunnable,
 * app.ads.internal.TaskRunner and PreferenceChangeListener (kind 0) use.
 */
public abstract class f2_2 extends z_2 {
    /** The measurement scion, an l1_2. */
    public Object b;
    /** The task that re-reads the consent string (PreferenceChangeListener kind 0 schedules it). */
    public AdManager adManager;

    /** Checks that it runs on the measurement worker. */
    public abstract void l();

    public abstract x0_2 j();

    /** The pending trigger URIs. */
    public abstract Queue<s3_2> P();

    /** Sends the pending trigger URIs. */
    public abstract void U();

    /** Sets measurement enabled. */
    public abstract void x(Boolean enabled, boolean fromFrontend);

    public abstract m0.g_2 r();

    public abstract n0_2 zzj();

    public abstract a3_2 q();

    /** Registers an event listener. */
    public abstract void H(n5.a_2 listener);

    /** Applies the data collection default. */
    public abstract void V();
}
