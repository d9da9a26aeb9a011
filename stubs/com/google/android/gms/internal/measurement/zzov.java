package com.google.android.gms.internal.measurement;

/** Smallest stand-in for play-services-measurement's flag values (not served): every flag read here is off. */
public class zzov {
    public static boolean zzc() {
        return false;
    }
}
