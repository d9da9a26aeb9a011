package timing;

/** Stands in for data transport's clocks (transport-runtime is not in the build); kind 0 is the wall clock. */
public class TimeSource {
    public TimeSource(int kind) {
    }
}
