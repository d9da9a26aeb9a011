package core;

import android.content.Context;

import com.google.android.gms.internal.ads.zzdrw;

import overlay.LauncherIntentInfo;

/**
 * Stands in for Google Mobile Ads' ad launcher (play-services-ads is not served). Ads never load
 * here, so there is no ad to launch.
 */
public class OverlayLauncher {
    public static boolean launch(Context context, LauncherIntentInfo info, Object overlayIntent, Object listener, zzdrw tracker, String requestId) {
        return false;
    }
}
