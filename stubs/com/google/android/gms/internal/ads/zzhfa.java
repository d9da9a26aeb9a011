package com.google.android.gms.internal.ads;

/** Smallest stand-in for a Google Mobile Ads internal provider type (play-services-ads is not served). */
public interface zzhfa extends zzhfj {
}
