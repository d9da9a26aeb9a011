package com.google.android.gms.internal.ads;

/** Smallest stand-in for a Google Mobile Ads internal request message (play-services-ads is not served). */
public class zzarg {
    public static zzare zza() {
        return new zzare();
    }
}
