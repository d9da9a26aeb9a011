package alarmclock.popup;

import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

/**
 * Stands in for media3's MediaCodecAdapter.Configuration under its shrunk name (final in media3):
 * the codec, its media format, output surface, crypto and loudness controller.
 */
public final class x_2 {
    public final b2.o_2 a;
    public final MediaFormat b;
    public final Surface d;
    public final MediaCrypto e;
    public final app.codec.j_2 f;

    public x_2(b2.o_2 codecInfo, MediaFormat mediaFormat, Surface surface, MediaCrypto crypto, app.codec.j_2 loudnessCodecController) {
        a = codecInfo;
        b = mediaFormat;
        d = surface;
        e = crypto;
        f = loudnessCodecController;
    }
}
