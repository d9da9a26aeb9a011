package b2;

/** Stands in for media3's MediaCodecAdapter under its shrunk name, as the type callers get back. */
public interface l_2 {
}
