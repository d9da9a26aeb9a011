package m2;

/** Stands in for media3's MediaChunkIterator under its shrunk name, with the members its implementer has. */
public interface g_2 {
    boolean next();

    /** getChunkStartTimeUs. */
    long c();

    /** getChunkEndTimeUs. */
    long r();
}
