package com.midara.alarmclock.views;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.alarm.SettingsManager;

/**
 * A shared preference change listener to respond to any advanced preference
 * changes. Specifically, this will ask for runtime permissions if needed.
 */
public final class MuteCallPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final SettingsActivity.SettingsFragment fragment;

    public MuteCallPrefListener(SettingsActivity.SettingsFragment p) {
        fragment = p;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Every key reaches the shared handler first. A permission request follows only when
        // mute-during-call is now checked and READ_PHONE_STATE is not yet granted; unchecking it
        // requests nothing. The request result comes back to the activity under code 14222.
        SettingsActivity.SettingsFragment.onPreferenceChanged(this.fragment, key);

        // if they have checked 'Mute Call'
        if (key.equals("pref_advanced_user_MuteDuringCall")
                && SettingsManager.getBooleanPref(this.fragment.getActivity(), "pref_advanced_user_MuteDuringCall")
                && (ContextCompat.checkSelfPermission(this.fragment.getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
            // if permissions haven't been granted yet, display the permission request UI
            ActivityCompat.requestPermissions(this.fragment.getActivity(),
                    new String[] {Manifest.permission.READ_PHONE_STATE},
                    14222);
        }
    }
}
