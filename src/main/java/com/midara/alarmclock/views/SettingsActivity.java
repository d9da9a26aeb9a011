package com.midara.alarmclock.views;

import android.preference.PreferenceFragment;

import app.listeners.ThemedBaseActivity;

/**
 * The settings screen. The intent action picks the page ("fragmentDisplayGeneral",
 * "fragmentDisplayTimer"); the pages themselves are not part of this build.
 */
public class SettingsActivity extends ThemedBaseActivity {

    /** A settings page. */
    public static class SettingsFragment extends PreferenceFragment {
    }
}
