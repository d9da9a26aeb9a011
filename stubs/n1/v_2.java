package n1;

/** Stands in for media3's MediaItem.DrmConfiguration under its shrunk name. */
public final class v_2 {
    public v_2(u_2 builder) {
    }
}
