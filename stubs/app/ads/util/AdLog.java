package app.ads.util;

import android.util.Log;

/**
 * Stands in for Google Mobile Ads' client logger (play-services-ads is not served; R8 moved it
 * into app.ads.util): logs under the tag "Ads".
 */
public class AdLog {
    /** Cuts long messages into pieces that logcat takes whole. */
    public static final Splitter splitter = new Splitter();

    public static boolean isLoggable(int level) {
        return Log.isLoggable("Ads", level);
    }

    public static void error(String message) {
        if (isLoggable(Log.ERROR)) {
            Log.e("Ads", message);
        }
    }

    public static void info(String message) {
        if (isLoggable(Log.INFO)) {
            Log.i("Ads", message);
        }
    }

    /** The logger's splitter. */
    public static final class Splitter {
        /** split(message): pieces of at most 4000 characters. */
        public Iterable<String> zzd(CharSequence message) {
            return com.google.common.base.Splitter.fixedLength(4000).split(message);
        }
    }
}
