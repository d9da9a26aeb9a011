package app.codec;

import androidx.media3.exoplayer.mediacodec.LoudnessCodecController;

/** Stands in for media3's LoudnessCodecController under its shrunk name (final in media3). */
public final class j_2 {
    public j_2(LoudnessCodecController controller) {
    }
}
