package da;

import android.content.Context;
import android.preference.PreferenceManager;

/** The app's ad-consent check. */
public final class ConsentPreferences {
    /**
     * Whether the user gave ad consent through the consent form: the form stores the TCF purpose
     * consents in the default preferences, and the first purpose (store and access information on
     * a device) is the one ads need.
     */
    public static boolean isConsentGiven(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_PurposeConsents", "").startsWith("1");
    }
}
