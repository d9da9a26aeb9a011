/*
 * Wraps a Handler-based ads class so that failures during message handling are routed to the
 * shared ads state or the crash reporter. handleMessage logs and swallows exceptions, while zza
 * optionally reports any Throwable and then rethrows it.
 */
package app.ads;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.internal.ads.zzbeu;
import com.google.android.gms.internal.ads.zzfqw;

import app.ads.internal.AppGlobals;
import app.crash.CrashReporter;

public final class AdMobHandler extends zzfqw {
    @Override
    public final void handleMessage(Message msg) {
        // Exceptions are passed to adsState.zzw with this method's label and are not rethrown, so
        // the handler keeps running.
        try { super.handleMessage(msg); } catch (Exception e) {
            AppGlobals.instance.adsState.zzw(e, "AdMobHandler.handleMessage");
        }
    }
    @Override
    public final void zza(Message msg) {
        try { super.zza(msg); } catch (Throwable t) {
            final Context context = AppGlobals.instance.adsState.zzd();
            // Without a context nothing is reported, but the throwable is still rethrown below.
            if (context != null) {
                // Crash reporting only runs when the flag can be read and is enabled.
                boolean enabled;
                try { enabled = (Boolean) zzbeu.zzb.zze(); } catch (IllegalStateException e) { enabled = false; }
                if (enabled)
                    CrashReporter.report(context, t);
            }
            // Rethrowing means reporting never hides the failure from the caller.
            throw t;
        }
    }
    public AdMobHandler(Looper looper) { super(looper); }
}
