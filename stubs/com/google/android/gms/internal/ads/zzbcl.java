package com.google.android.gms.internal.ads;

/** Smallest stand-in for Google Mobile Ads' flag list (play-services-ads is not served): the flags read here, all off. */
public class zzbcl {
    /** Whether preference files are watched. */
    public static final zzbcc zzkm = new zzbcc(false);
    /** The watched preference files and keys. */
    public static final zzbcc zzkr = new zzbcc("");
    /** Whether the ad overlay start is reported to the tracker. */
    public static final zzbcc zzmU = new zzbcc(false);
}
