package com.google.android.gms.internal.ads;

/** Smallest stand-in for Google Mobile Ads' debug gesture kinds (play-services-ads is not served). */
public enum zzdur {
    NONE,
    SHAKE,
    FLICK
}
