package com.google.android.gms.internal.ads;

import app.signals.RenderSignals;

/** Smallest stand-in for a Google Mobile Ads internal render-signals listener (play-services-ads is not served). */
public interface zzdee {
    void zze(RenderSignals signals);

    void zzf(String error);
}
