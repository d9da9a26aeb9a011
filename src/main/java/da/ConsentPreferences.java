package da;

import android.content.Context;

/** The app's ad-consent check. */
public final class ConsentPreferences {
    /**
     * Whether the user gave ad consent through the consent form. The consent stand-in shows no
     * form, so it never is.
     */
    public static boolean isConsentGiven(Context context) {
        return false;
    }
}
