package com.midara.alarmclock.views;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.os.LocaleListCompat;

import com.midara.alarmclock.R;

import java.util.HashSet;
import java.util.Locale;
import java.util.TreeMap;

import app.alarm.SettingsManager;
import app.alarm.ui.LocaleConfigs;
import app.alarm.ui.MultiClickListener;
import app.listeners.ThemedBaseActivity;

/**
 * The country picker for the language chosen on PickLanguageActivity (extras "extraLanguageTag"
 * and "extraOptionalCountryTag", the country to mark). The chosen locale tag is kept under
 * pref_general_AppLanguage ("default" for the device's).
 */
public class PickLanguageCountryActivity extends ThemedBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeAndLayout(R.layout.activity_pick_language, R.id.toolbarPickLanguage, true);
        String language = getIntent().getStringExtra("extraLanguageTag");
        String country = getIntent().getStringExtra("extraOptionalCountryTag");
        Locale languageLocale = language == null ? Locale.getDefault() : new Locale(language);
        TreeMap<String, Locale> locales = new TreeMap<>();
        locales.put(languageLocale.getDisplayLanguage(languageLocale), new Locale(languageLocale.getLanguage()));
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getLanguage().equals(languageLocale.getLanguage()) && !locale.getCountry().isEmpty() && locale.getVariant().isEmpty() && locale.getScript().isEmpty()) {
                locales.put(locale.getDisplayName(locale), locale);
            }
        }
        ViewGroup list = findViewById(R.id.linearLayoutPickLanguage);
        HashSet<View> selectedMarks = new HashSet<>();
        for (Locale locale : locales.values()) {
            View row = PickLanguageActivity.addRow(this, list, selectedMarks, locale.getDisplayName(locale), country != null && country.equals(locale.getCountry()));
            row.setOnClickListener(new MultiClickListener(this, selectedMarks, row, locale));
        }
    }

    /** Opens this picker for the language tag, or for none when it is null. */
    public static void openLanguageCountry(PickLanguageActivity activity, String languageTag) {
        Intent intent = new Intent(activity, PickLanguageCountryActivity.class);
        intent.putExtra("extraLanguageTag", languageTag);
        activity.startActivity(intent);
    }

    /** Records the language tag chosen on the language picker ("default" for the device's). */
    public static void openLanguage(PickLanguageActivity activity, String languageTag) {
        SettingsManager.getPreferences(activity).edit().putString("pref_general_AppLanguage", languageTag).apply();
    }

    /** Records the chosen locale tag. */
    public static void saveLanguageTag(PickLanguageCountryActivity activity, String localeTag) {
        SettingsManager.getPreferences(activity).edit().putString("pref_general_AppLanguage", localeTag).apply();
    }

    /**
     * Records and applies the chosen locale where the system has no per-app languages: it becomes
     * the default and the app's configuration, and the screens open again from the main one.
     */
    public static void applyLocale(PickLanguageCountryActivity activity, Locale locale) {
        saveLanguageTag(activity, locale.toString());
        LocaleListCompat locales = LocaleListCompat.wrap(new LocaleList(locale));
        LocaleConfigs.setDefaultLocales(locales);
        Configuration configuration = new Configuration(activity.getApplicationContext().getResources().getConfiguration());
        LocaleConfigs.setConfigLocales(configuration, locales);
        activity.getApplicationContext().getResources().updateConfiguration(configuration, activity.getApplicationContext().getResources().getDisplayMetrics());
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
