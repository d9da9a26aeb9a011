package com.google.android.gms.internal.ads;

import android.content.Context;

/** Smallest stand-in for a Google Mobile Ads internal context provider (play-services-ads is not served). */
public abstract class zzche implements zzher {
    public abstract Context zza();
}
