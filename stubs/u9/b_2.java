package u9;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for Firebase Crashlytics' OnDemandCounter under its shrunk name. Crashlytics does not
 * run here.
 */
public class b_2 {
    /** The dropped on-demand exceptions. */
    public final AtomicInteger c = new AtomicInteger();
}
