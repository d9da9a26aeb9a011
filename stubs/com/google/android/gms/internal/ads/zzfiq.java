package com.google.android.gms.internal.ads;

/**
 * Smallest stand-in for a Google Mobile Ads internal URL pinger that reports to a callback
 * (play-services-ads is not served). Ads never load here, so nothing is pinged.
 */
public class zzfiq {
    public zzfiq(Object callback, x6.m_2 pinger, zzgct executor, Object extra) {
    }

    /** Pings the URL. */
    public void zzd(String url) {
    }
}
