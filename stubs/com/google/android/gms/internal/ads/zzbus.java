package com.google.android.gms.internal.ads;

import java.util.List;

/** Smallest stand-in for Google Mobile Ads' click configuration (play-services-ads is not served). */
public class zzbus {
    /** Whether clicks go through the URL list. */
    public final boolean zza;
    /** The click URLs. */
    public final List zzb;

    public zzbus(boolean enabled, List urls) {
        this.zza = enabled;
        this.zzb = urls;
    }
}
