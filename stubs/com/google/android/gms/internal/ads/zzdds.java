package com.google.android.gms.internal.ads;

/** Smallest stand-in for a Google Mobile Ads internal click handler (play-services-ads is not served). */
public interface zzdds {
    void zzdd();
}
