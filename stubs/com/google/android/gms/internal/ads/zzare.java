package com.google.android.gms.internal.ads;

/** Smallest stand-in for the builder of zzarg (play-services-ads is not served). */
public class zzare {
    public void zza(boolean value) {
    }

    public void zzb(String value) {
    }

    public Object zzbn() {
        return new zzarg();
    }
}
