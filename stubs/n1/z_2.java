package n1;

/** Stands in for media3's MediaItem.RequestMetadata under its shrunk name. */
public final class z_2 {
    /** EMPTY. */
    public static final z_2 d = new z_2();
}
