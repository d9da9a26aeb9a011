package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the measurement logger, one field per level.
 * Only the levels that the library cases of TaskRunnable, app.ads.internal.TaskRunner and
 * PreferenceChangeListener use.
 */
public abstract class n0_2 {
    /** Error. */
    public Level G;
    /** Warning. */
    public Level L;
    /** Info. */
    public Level M;
    /** Debug. */
    public Level O;

    public abstract static class Level {
        public abstract void a(Object arg1, String message, Object arg2);

        public abstract void b(String message);

        public abstract void c(String message, Object arg);
    }
}
