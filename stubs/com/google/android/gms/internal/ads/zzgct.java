package com.google.android.gms.internal.ads;

/** Smallest stand-in for a Google Mobile Ads internal scheduled executor type (play-services-ads is not served). */
public interface zzgct extends zzgcs {
}
