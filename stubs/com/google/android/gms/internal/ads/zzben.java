package com.google.android.gms.internal.ads;

/**
 * Smallest stand-in for a Google Mobile Ads internal flag (play-services-ads is not served): zze()
 * gives its value. zza is the verbose-logging flag; it is off.
 */
public class zzben {
    public static final zzben zza = new zzben(false);

    private final Object value;

    public zzben(Object value) {
        this.value = value;
    }

    public Object zze() {
        return value;
    }
}
