package i2;

import androidx.media3.exoplayer.upstream.BandwidthMeter;

/** Stands in for media3's BandwidthMeter under its shrunk name. */
public interface c_2 extends BandwidthMeter {
}
