/*
 * Lists the languages the app can use: first a row for the device's language, then one row for
 * each language found among the available locales, keyed and sorted by each language's name in
 * that language. The stored choice is read from pref_general_AppLanguage and marks the matching
 * row. Every row's mark goes into one shared set, and each row's click listener is given that set.
 * addRow is also used by the country picker.
 */
package com.midara.alarmclock.views;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midara.alarmclock.R;

import java.util.HashSet;
import java.util.Locale;
import java.util.TreeMap;

import app.alarm.SettingsManager;
import app.alarm.ui2.ActionClickListener;
import app.listeners.LanguageSelectListener;
import app.listeners.ThemedBaseActivity;

/**
 * The app language picker: the device's language, then each language the device has locales of.
 * Choosing a language opens PickLanguageCountryActivity for it.
 */
public class PickLanguageActivity extends ThemedBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeAndLayout(R.layout.activity_pick_language, R.id.toolbarPickLanguage, true);
        ViewGroup list = findViewById(R.id.linearLayoutPickLanguage);
        HashSet<View> selectedMarks = new HashSet<>();
        String stored = SettingsManager.getStringPref(this, "pref_general_AppLanguage");
        // A stored "en_US" becomes the tag "en-US" and so the language "en". A null or "default"
        // value means the device's language.
        Locale storedLocale = stored == null || stored.equals("default") ? null : Locale.forLanguageTag(stored.replace('_', '-'));
        String storedLanguage = storedLocale == null ? "" : storedLocale.getLanguage();
        // This row is marked only when no specific language is stored.
        View deviceRow = addRow(this, list, selectedMarks, getString(R.string.pick_language_default), storedLocale == null);
        deviceRow.setOnClickListener(new ActionClickListener(this, selectedMarks, deviceRow, 2));
        // Locales of one language, such as en_US and en_GB, share a display name and collapse into
        // one entry whose value is the bare language code.
        TreeMap<String, String> languages = new TreeMap<>();
        for (Locale locale : Locale.getAvailableLocales()) {
            // Skips locales without a language, such as the root locale.
            if (!locale.getLanguage().isEmpty()) {
                languages.put(locale.getDisplayLanguage(locale), locale.getLanguage());
            }
        }
        for (String name : languages.keySet()) {
            String language = languages.get(name);
            // When storedLanguage is "", no row is marked here, because locales with an empty
            // language were skipped above.
            View row = addRow(this, list, selectedMarks, name, language.equals(storedLanguage));
            row.setOnClickListener(new LanguageSelectListener(this, selectedMarks, row, language, storedLanguage, storedLocale));
        }
    }

    /** Adds a row with the name and a mark that shows when it is the chosen one. */
    public static View addRow(ThemedBaseActivity activity, ViewGroup list, HashSet<View> selectedMarks, String name, boolean selected) {
        View row = activity.getLayoutInflater().inflate(R.layout.adapter_language_row, list, false);
        ((TextView) row.findViewById(R.id.textViewLanguageName)).setText(name);
        View mark = row.findViewById(R.id.imageSelectedLanguage);
        // INVISIBLE rather than GONE keeps the mark's space in the row.
        mark.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        selectedMarks.add(mark);
        list.addView(row);
        return row;
    }
}
