package com.google.android.gms.internal.ads;

/** Smallest stand-in for a Google Mobile Ads internal flag with its default value (play-services-ads is not served). */
public class zzbcc {
    public final Object defaultValue;

    public zzbcc(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
