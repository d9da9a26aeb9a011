package n1;

/** Stands in for media3's MediaItem.LiveConfiguration under its shrunk name (defaults only). */
public final class x_2 {
    public x_2(w_2 builder) {
    }
}
