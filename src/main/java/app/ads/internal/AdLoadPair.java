/*
 * Holds two ad objects loaded together as public final fields, each set once by the constructor
 * and never reassigned.
 */
package app.ads.internal;

import com.google.android.gms.internal.ads.zzcaz;
import com.google.android.gms.internal.ads.zzcbk;
import com.google.android.gms.internal.ads.zzccp;

public final class AdLoadPair {
    public final zzccp primaryAd;
    public final zzcaz secondaryAd;

    public AdLoadPair(zzccp primaryAd, zzcbk secondaryAd) {
        this.primaryAd = primaryAd;
        this.secondaryAd = secondaryAd;
    }
}
