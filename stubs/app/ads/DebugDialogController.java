package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.zzdur;

/**
 * Stands in for Google Mobile Ads' debug-gesture dialog controller (play-services-ads is not
 * served; R8 moved it into app.ads). Ads never load here, so it is never shown.
 */
public class DebugDialogController {
    public Context context;
    /** The debug parameters shown under "Ad Information", as a URL query. */
    public String debugQuery;
    /** The two strings handed to the debug settings (AppGlobals.debugSettings). */
    public String d;
    public String e;
    public final GestureSettings gestureSettings = new GestureSettings();

    /** Acts on the option picked in the debug dialog. */
    public void completeSelection() {
    }

    /** The debug gesture settings. */
    public static class GestureSettings {
        public zzdur gesture = zzdur.NONE;

        /** Whether the debug state is already known. */
        public boolean zzq() {
            return false;
        }

        /** Stores the chosen gesture. */
        public void zzm(zzdur gesture) {
            this.gesture = gesture;
        }
    }
}
