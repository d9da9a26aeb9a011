package com.google.android.gms.internal.measurement;

/** Smallest stand-in for play-services-measurement's flag values (not served): every flag read here is off. */
public class zzpn {
    public static boolean zzb() {
        return false;
    }

    public static boolean zzf() {
        return false;
    }

    public static boolean zzi() {
        return false;
    }

    public static boolean zzk() {
        return false;
    }

    public static boolean zzl() {
        return false;
    }
}
