package n1;

/** Stands in for media3's MediaItem.ClippingProperties under its shrunk name (defaults only). */
public final class t_2 {
    public t_2(r_2 builder) {
    }
}
