package m0;

import app.events.n0_2;
import app.events.x0_2;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class under its shrunk
 * name: the measurement component holder that app.events.f2_2.r() gives. Only the members that
 * the library cases of app.events.TaskRunnable call.
 */
public abstract class g_2 {
    public abstract x0_2 j();

    public abstract n0_2 zzj();
}
