package id;

/** Stands in for kotlin's LongRange under its shrunk name. */
public final class i_2 extends g_2 {
    public i_2(long start, long endInclusive) {
        super(start, endInclusive, 1L);
    }
}
