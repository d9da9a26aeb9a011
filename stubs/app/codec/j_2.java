package app.codec;

import androidx.media3.exoplayer.mediacodec.LoudnessCodecController;

/** Stands in for media3's LoudnessCodecController under its shrunk name (final in media3); it wraps the real one. */
public final class j_2 {
    public final LoudnessCodecController a;

    public j_2(LoudnessCodecController controller) {
        a = controller;
    }
}
