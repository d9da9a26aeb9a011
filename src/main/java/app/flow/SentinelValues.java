/*
 * Holds two named kotlinx Symbol markers, NONE and PENDING, each a single object made once when
 * the class loads.
 */
package app.flow;

public abstract class SentinelValues {
    public static final kotlinx.coroutines.internal.Symbol noneMarker;
    public static final kotlinx.coroutines.internal.Symbol pendingMarker;

    static {
        noneMarker = new kotlinx.coroutines.internal.Symbol("NONE");
        pendingMarker = new kotlinx.coroutines.internal.Symbol("PENDING");
    }
}
