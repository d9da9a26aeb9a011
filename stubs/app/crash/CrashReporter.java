package app.crash;

import android.content.Context;

/**
 * Stands in for Google Mobile Ads' crash reporter (play-services-ads is not served; R8 moved it
 * into app.crash). Nothing is sent anywhere.
 */
public class CrashReporter {
    public static void report(Context context, Throwable t) {
    }
}
