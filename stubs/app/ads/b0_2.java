package app.ads;

import android.content.Context;

/**
 * Stands in for Google Mobile Ads' ping request under its shrunk name (play-services-ads is not
 * served; R8 moved it into app.ads). Ads never load here, so nothing is pinged.
 */
public class b0_2 {
    public b0_2(Context context, String userAgent, String url, Object headers) {
    }

    /** Sends the ping. */
    public void zzb() {
    }
}
