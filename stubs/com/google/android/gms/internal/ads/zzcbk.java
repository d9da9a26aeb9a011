package com.google.android.gms.internal.ads;

/** Smallest stand-in for a Google Mobile Ads internal class (play-services-ads is not served): a kind of zzcaz. */
public class zzcbk extends zzcaz {
}
