package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

/** Smallest stand-in for a Google Mobile Ads internal executor type (play-services-ads is not served). */
public interface zzgcs extends Executor {
}
