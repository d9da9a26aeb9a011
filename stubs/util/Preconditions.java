package util;

import android.text.TextUtils;

/**
 * Stands in for Google Play services' Preconditions under the name its callers use (the library
 * code merged into app.alarm2.DismissHelper and app.events.PreferenceChangeListener).
 */
public final class Preconditions {
    public static String checkNotEmpty(String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return string;
    }

    /** checkNotNull. */
    public static <T> T checkInitialized(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
