package id;

import kotlin.ranges.LongProgression;

/** Stands in for kotlin's LongProgression under its shrunk name; b is its last. */
public class g_2 extends LongProgression {
    public final long b;

    public g_2(long first, long last, long step) {
        super(first, last, step);
        b = getLast();
    }
}
