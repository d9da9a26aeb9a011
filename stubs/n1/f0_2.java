package n1;

/** Stands in for media3's MediaMetadata under its shrunk name. */
public final class f0_2 {
    /** EMPTY. */
    public static final f0_2 I = new f0_2();
}
