package n1;

/** Stands in for media3's MediaItem.ClippingConfiguration.Builder under its shrunk name (defaults only). */
public final class r_2 {
}
