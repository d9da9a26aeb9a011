package app.ads;

import android.content.Context;

/** Stands in for a Google Mobile Ads service made from a context (play-services-ads is not served; R8 moved it into app.ads). */
public class AdContextService {
    public AdContextService(Context context) {
    }
}
