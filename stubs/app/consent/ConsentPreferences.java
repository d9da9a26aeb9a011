package app.consent;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stands in for Google Mobile Ads' reader of consent values in the default preferences
 * (play-services-ads is not served; R8 moved it into app.consent).
 */
public class ConsentPreferences {
    /** The value stored under key, or null. */
    public static Object readValue(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getAll().get(key);
    }
}
