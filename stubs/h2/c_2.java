package h2;

/**
 * Stands in for media3's BaseTrackSelection under its shrunk name, as the type that the fixed and
 * the adaptive selection share.
 */
public interface c_2 extends s_2 {
}
