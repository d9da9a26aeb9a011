package b2;

import android.media.MediaCodec;

/**
 * Stands in for media3's SynchronousMediaCodecAdapter under its shrunk name (final in media3, with a
 * private constructor): it holds the started codec and its loudness controller.
 */
public final class b0_2 implements l_2 {
    public final MediaCodec a;
    public final app.codec.j_2 b;

    public b0_2(MediaCodec codec, app.codec.j_2 loudnessCodecController) {
        a = codec;
        b = loudnessCodecController;
    }
}
