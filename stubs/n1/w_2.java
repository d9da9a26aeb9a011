package n1;

/** Stands in for media3's MediaItem.LiveConfiguration.Builder under its shrunk name (defaults only). */
public final class w_2 {
}
