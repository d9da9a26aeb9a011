package timing;

/** Stands in for data transport's clocks (transport-runtime is not in the build); kind 0 is the wall clock. */
public class TimeSource {
    public final int kind;

    public TimeSource(int kind) {
        this.kind = kind;
    }
}
