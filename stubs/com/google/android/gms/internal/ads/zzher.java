package com.google.android.gms.internal.ads;

/** Smallest stand-in for Google Mobile Ads' copy of Dagger's Factory (play-services-ads is not served). */
public interface zzher extends zzhfj {
}
