package za;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.compat.Utility;

/** The app's ad-consent helpers as the dismiss screen calls them. */
public final class AdConsent {
    /** Set once the "no fill" consent prompt has been shown. */
    public static boolean noFillConsentShown;

    /**
     * Logs a failed ad load ("error_<code>_<message>", or with the screen in front). A "no fill" on
     * the dismiss screen (code 3) counts up pref_ad_helper_no_fill_counter, whose milestones offer
     * the consent prompt (DismissAdListener).
     */
    public static void logAdError(Context context, String item) {
        Utility.logAnalyticsEvent(context, "ad_error", Utility.createItemBundle(item));
        if (item.startsWith("error_3_")) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.createDeviceProtectedStorageContext());
            preferences.edit().putInt("pref_ad_helper_no_fill_counter", preferences.getInt("pref_ad_helper_no_fill_counter", 0) + 1).apply();
        }
    }

    /** Logs that the consent prompt was seen on the dismiss screen. */
    public static void recordConsentImpression(Context context) {
        Utility.logAnalyticsEvent(context, "ad_event", Utility.createItemBundle("consent_impression"));
    }
}
