package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the measurement scion that holds the components.
 * Only the members that the library cases of TaskRunnable and app.ads.internal.TaskRunner use.
 */
public abstract class l1_2 {
    public n0_2 I;
    public l4_2 L;
    public f2_2 P;
    /** The data collection default. */
    public Boolean a0;

    /** Whether data collection is enabled. */
    public abstract boolean e();

    public static void b(f2_2 component) {
        check(component);
    }

    public static void c(l4_2 component) {
        check(component);
    }

    public static void d(n0_2 component) {
        check(component);
    }

    private static void check(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
