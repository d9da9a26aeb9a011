package b2;

import android.media.MediaCodec;

/**
 * Stands in for media3's SynchronousMediaCodecAdapter under its shrunk name (final in media3, with a
 * private constructor). Nothing reads the codec or its loudness controller back.
 */
public final class b0_2 implements l_2 {
    public b0_2(MediaCodec codec, app.codec.j_2 loudnessCodecController) {
    }
}
