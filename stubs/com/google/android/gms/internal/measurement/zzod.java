package com.google.android.gms.internal.measurement;

/** Smallest stand-in for play-services-measurement's flag values (not served): every flag read here is off. */
public class zzod {
    public static boolean zza() {
        return false;
    }
}
