package com.google.android.gms.internal.ads;

import android.content.Context;

/** Smallest stand-in for a Google Mobile Ads internal signal collector (play-services-ads is not served). */
public class zzaus {
    public static zzaus zza(Context context, zzarg request, boolean flag) {
        return new zzaus();
    }

    public void zzp() {
    }
}
