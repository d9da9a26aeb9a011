package app.events;

import android.content.Context;
import android.os.RemoteException;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the client of the measurement service. Only the
 * members that the library cases of TaskRunnable call.
 */
public abstract class a3_2 {
    /** The connected service, or null. */
    public Service e;

    public interface Service {
        /** Sends the current screen. */
        void C(long screenId, String screenName, String screenClass, String packageName) throws RemoteException;
    }

    /** Checks that it runs on the measurement worker. */
    public abstract void l();

    /** Checks that it is initialized. */
    public abstract void s();

    /** Whether it runs in the Play services process. */
    public abstract boolean E();

    public abstract l4_2 k();

    /** Runs a task once connected. */
    public abstract void v(Runnable task);

    public abstract void z(boolean consent);

    public abstract n0_2 zzj();

    public abstract Context zza();

    /** Schedules the idle disconnect. */
    public abstract void G();

    /** Reconnects. */
    public abstract void A();
}
