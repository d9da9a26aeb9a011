package com.google.android.gms.internal.ads;

/** Smallest stand-in for a Google Mobile Ads internal flag holder (play-services-ads is not served): zzb, crash reporting, is off. */
public class zzbeu {
    public static final zzben zzb = new zzben(false);
}
