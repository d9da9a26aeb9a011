package com.google.android.gms.internal.measurement;

/** Smallest stand-in for play-services-measurement's flag values (not served): every flag read here is off. */
public class zznx {
    public static boolean zzb() {
        return false;
    }

    public static boolean zzc() {
        return false;
    }
}
