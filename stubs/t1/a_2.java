package t1;

import androidx.media3.decoder.CryptoConfig;

/** Stands in for media3's CryptoConfig under its shrunk name. */
public interface a_2 extends CryptoConfig {
}
