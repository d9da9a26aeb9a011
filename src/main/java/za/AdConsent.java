package za;

import android.content.Context;

/**
 * The app's ad-consent helpers as the dismiss screen calls them. Their analytics go nowhere:
 * analytics logs nothing here.
 */
public final class AdConsent {
    /** Set once the "no fill" consent prompt has been shown. */
    public static boolean noFillConsentShown;

    public static void logAdError(Context context, String item) {
    }

    public static void recordConsentImpression(Context context) {
    }
}
