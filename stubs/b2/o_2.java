package b2;

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;

/**
 * Stands in for media3's MediaCodecInfo under its shrunk name (final in media3), made from the real
 * one, with the fields callers read: the codec name, and whether the codec can be configured with a
 * detached surface (a field of newer media3 releases).
 */
public final class o_2 {
    /** name. */
    public final String a;
    /** detachedSurfaceSupported. */
    public final boolean h_3;

    public o_2(MediaCodecInfo info, boolean detachedSurfaceSupported) {
        a = info.name;
        h_3 = detachedSurfaceSupported;
    }
}
