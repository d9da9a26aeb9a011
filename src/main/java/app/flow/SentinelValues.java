package app.flow;

/**
 * Two marker objects, each created once when the class loads and shared by all users.
 */
public abstract class SentinelValues {
    public static final q5.p_2 noneMarker;
    public static final q5.p_2 pendingMarker;

    static {
        noneMarker = new q5.p_2("NONE");
        pendingMarker = new q5.p_2("PENDING");
    }
}
