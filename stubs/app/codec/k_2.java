package app.codec;

import java.io.IOException;

/** Stands in for media3's MediaCodecAdapter.Factory under its shrunk name. */
public interface k_2 {
    /** createAdapter(configuration). */
    b2.l_2 b(alarmclock.popup.x_2 configuration) throws IOException;
}
