package com.midara.alarmclock.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midara.alarmclock.utils.CustomVolumePreference;

/**
 * This receiver is responsible for storing the timer volume sent in a broadcast.
 * On the alarm defaults' page it stores the alarm volume.
 */

public final class VolumeReceiver extends BroadcastReceiver {
    public final SettingsActivity.SettingsFragment fragment;
    public VolumeReceiver(SettingsActivity.SettingsFragment f){ fragment = f; }
    @Override
    public final void onReceive(Context context, Intent intent) {
        //retrieve the chosen volume from the intent
        String newAlarmVolume = intent.getStringExtra(fragment.prefix + "Volume");
        // A broadcast without this extra leaves the stored volume as it was. The fragment must
        // hold a CustomVolumePreference under its prefix's Volume key, or the cast fails.
        if (newAlarmVolume != null) {
            //save it in the persistent storage
            ((CustomVolumePreference) (fragment.findPreference(fragment.prefix + "Volume"))).persistString(newAlarmVolume);
        }
    }
}
