package id;

import kotlin.ranges.LongProgression;

/** Stands in for kotlin's LongProgression under its shrunk name; a and b are its first and last. */
public class g_2 extends LongProgression {
    public final long a;
    public final long b;

    public g_2(long first, long last, long step) {
        super(first, last, step);
        a = getFirst();
        b = getLast();
    }
}
