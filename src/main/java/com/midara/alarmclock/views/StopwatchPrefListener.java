package com.midara.alarmclock.views;

import android.content.SharedPreferences;

/**
 * A shared preference change listener to respond to any stopwatch preference
 * changes.
 */
public final class StopwatchPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set by the constructor and used for every callback; the listener runs shared handling and
     * notification refreshes against this fragment.
     */
    public final SettingsActivity.SettingsFragment fragment;

    public StopwatchPrefListener(SettingsActivity.SettingsFragment p) {
        fragment = p;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Every key goes to the shared handler first; the notification refresh below runs after
        // it, and only for the ongoing-notification key.
        SettingsActivity.SettingsFragment.onPreferenceChanged(this.fragment, key);

        // special check for OngoingNotification
        if (key.equals("pref_stopwatch_OngoingNotification")) {
            SettingsActivity.SettingsFragment.updateOngoingNotification(this.fragment);
        }
    }
}
