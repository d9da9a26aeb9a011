package com.google.android.gms.internal.ads;

/** Smallest stand-in for a Google Mobile Ads internal class (play-services-ads is not served): no member is used. */
public class zzdrq {
}
