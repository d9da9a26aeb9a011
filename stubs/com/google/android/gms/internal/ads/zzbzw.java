package com.google.android.gms.internal.ads;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * Smallest stand-in for Google Mobile Ads' shared executors (play-services-ads is not served):
 * zza and zze run work in the background, zzf on the main thread.
 */
public class zzbzw {
    public static final zzgcs zza = AsyncTask.THREAD_POOL_EXECUTOR::execute;
    public static final zzgct zze = AsyncTask.THREAD_POOL_EXECUTOR::execute;
    public static final zzgcs zzf = new Handler(Looper.getMainLooper())::post;
}
