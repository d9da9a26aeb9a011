package com.google.android.gms.internal.ads;

/** Smallest stand-in for Google Mobile Ads' ad web view (play-services-ads is not served). */
public abstract class zzbxu {
    public abstract Settings zza();

    /** Opens the URL in the ad web view. */
    public abstract void zzd(String url, Object extras, int source);

    /** The web view's settings. */
    public static class Settings {
        /** Whether clicks are handled by the web view. */
        public boolean zzf;
    }
}
