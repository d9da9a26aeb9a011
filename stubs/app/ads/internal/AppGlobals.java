package app.ads.internal;

import android.content.Context;

import app.ads.DialogUtils;
import app.ads.n0_2;
import core.OverlayLauncher;

/**
 * Stands in for Google Mobile Ads' internal service locator (play-services-ads is not served;
 * R8 moved it into app.ads.internal): only the members that the app's core calls.
 */
public final class AppGlobals {
    public static final AppGlobals instance = new AppGlobals();

    /** The ads SDK's UI and intent helpers. */
    public final DialogUtils dialogUtils = new DialogUtils();

    /** The ads SDK's state and error reporting. */
    public final AdsState adsState = new AdsState();

    /** The ads SDK's debug settings. */
    public final DebugSettings debugSettings = new DebugSettings();

    public final OverlayLauncher overlayLauncher = new OverlayLauncher();

    /** The ads SDK's state. Ads never load here, so it holds nothing and reports nothing. */
    public static final class AdsState {
        private final n0_2 settings = new n0_2();

        /** Reports the exception with the tag. */
        public void zzw(Throwable t, String tag) {
        }

        /** The ads SDK's context, or null when it was never started. */
        public Context zzd() {
            return null;
        }

        /** The cached ad settings. */
        public n0_2 zzi() {
            return settings;
        }
    }

    /** The ads SDK's debug settings. No debug server is reached here. */
    public static final class DebugSettings {
        /** Whether the debug state has to be fetched in the background first. */
        public boolean f(Context context, String d, String e) {
            return false;
        }

        /** Applies the debug state. */
        public void b(Context context, String d, String e) {
        }
    }
}
