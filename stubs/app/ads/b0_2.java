package app.ads;

import android.content.Context;

/**
 * Stands in for Google Mobile Ads' ping request under its shrunk name (play-services-ads is not
 * served; R8 moved it into app.ads). Ads never load here, so nothing is pinged.
 */
public class b0_2 {
    public final Context context;
    public final String userAgent;
    public final String url;

    public b0_2(Context context, String userAgent, String url, Object headers) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
    }

    /** Sends the ping. */
    public void zzb() {
    }
}
