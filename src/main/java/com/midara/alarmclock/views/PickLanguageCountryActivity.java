package com.midara.alarmclock.views;

import android.content.Intent;

import java.util.Locale;

import app.listeners.ThemedBaseActivity;

/**
 * The country picker for the language chosen on PickLanguageActivity (extras "extraLanguageTag"
 * and "extraOptionalCountryTag"). Its list, and where a chosen language is kept, are not part of
 * this build.
 */
public class PickLanguageCountryActivity extends ThemedBaseActivity {

    /** Opens this picker for the language tag, or for none when it is null. */
    public static void openLanguageCountry(PickLanguageActivity activity, String languageTag) {
        Intent intent = new Intent(activity, PickLanguageCountryActivity.class);
        intent.putExtra("extraLanguageTag", languageTag);
        activity.startActivity(intent);
    }

    /** Records the language tag chosen on the language picker ("default" for the device's). */
    public static void openLanguage(PickLanguageActivity activity, String languageTag) {
    }

    /** Records the chosen locale tag. */
    public static void saveLanguageTag(PickLanguageCountryActivity activity, String localeTag) {
    }

    /** Records and applies the chosen locale where the system has no per-app languages. */
    public static void applyLocale(PickLanguageCountryActivity activity, Locale locale) {
    }
}
