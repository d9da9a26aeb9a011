package com.google.android.gms.internal.ads;

import android.os.IBinder;

/** Smallest stand-in for a Google Mobile Ads internal creator (play-services-ads is not served). */
public class zzbsz {
    /** The creator interface for the binder; ads are not served, so there is none. */
    public static Object zzb(IBinder binder) {
        return null;
    }
}
