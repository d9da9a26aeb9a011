/*
 * Builds a loader from a string that AppGlobals.instance.dialogUtils.getUserAgent resolves from
 * the context and provider. When zza() runs, it hands the ad unit to that loader, either directly
 * or through a zzfiq built around the callback.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbzw;
import com.google.android.gms.internal.ads.zzfiq;
import com.google.android.gms.internal.ads.zzgct;

import app.ads.internal.AppGlobals;

public final class AdLoadTask extends p_2 {
    public final x6.m_2 loader;
    public final String adUnit;
    public final x6.n_2 callback;

    public AdLoadTask(Context context, String provider, String adUnit, x6.n_2 callback) {
        AppGlobals globals = AppGlobals.instance;
        // The string is resolved once per task, and every later zza() call reuses the loader built
        // from it.
        String resolved = globals.dialogUtils.getUserAgent(context, provider);
        this.loader = new x6.m_2(resolved);
        this.adUnit = adUnit;
        this.callback = callback;
    }

    @Override
    public void zza() {
        // Pass the resolved unit, pre-created loader, and callback listener
        String unit = adUnit;
        x6.m_2 adLoader = loader;
        x6.n_2 cb = callback;

        // With a null callback, the zzfiq wrapper and the zzbzw.zze executor are never touched.
        if (cb != null) {
            // Delegate through the callback's holder
            zzgct executor = zzbzw.zze;
            // zzfiq receives the callback's a field, the same loader, the zzbzw.zze executor and
            // null, and its zzd receives the unit.
            new zzfiq(cb.a, adLoader, executor, null).zzd(unit);
        } else {
            // No callback present, delegate loader
            adLoader.zza(unit);
        }
    }
}
