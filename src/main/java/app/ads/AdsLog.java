/*
 * Writes verbose log lines under the "Ads" tag, but only when both the platform verbose level and
 * a remote flag allow it. Messages over 4000 characters are split into chunks so that none of the
 * text is lost.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.internal.ads.zzben;

import app.ads.util.AdLog;

public abstract class AdsLog extends AdLog {
    public static void logVerbose(String msg) {
        if (isLoggingEnabled()) {

            // A null message or one of at most 4000 characters goes to a single Log.v call. For
            // example, 9000 characters would produce one "Ads" line followed by "Ads-cont" lines.
            if (msg != null && msg.length() > 4000) {

                // Long messages are logged in chunks; every chunk after the first uses the continuation tag.
                boolean first = true;
                for (String s : (Iterable<String>) AdLog.splitter.zzd(msg)) {
                    if (first) {
                        Log.v("Ads", s);
                        first = false;
                    } else {
                        Log.v("Ads-cont", s);
                    }
                }
            } else
                Log.v("Ads", msg);
        }
    }

    public static void logVerboseException(String msg, Throwable e) {
        if (isLoggingEnabled())
            Log.v("Ads", msg, e);
    }

    public static boolean isLoggingEnabled() {
        // Both conditions must hold, and the flag is read on every call.
        return AdLog.isLoggable(Log.VERBOSE) && (Boolean) zzben.zza.zze();
    }
}
