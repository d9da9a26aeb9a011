package com.midara.alarmclock.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midara.alarmclock.utils.CustomMathDifficultyPreference;

/**
 * This receiver is responsible for storing the math dismiss difficulty
 * sent in a broadcast.
 */

public final class MathDifficultyReceiver extends BroadcastReceiver {
    public final SettingsActivity.SettingsFragment fragment;
    public MathDifficultyReceiver(SettingsActivity.SettingsFragment f){ fragment = f; }
    @Override
    public final void onReceive(Context context, Intent intent) {
        //retrieve the chosen difficulty from the intent
        String newDifficulty= intent.getStringExtra("pref_timer_MathDismissDifficulty");
        // A broadcast without this extra leaves the stored difficulty as it was. The fragment must
        // hold a CustomMathDifficultyPreference under pref_timer_MathDismissDifficulty, or the
        // cast fails.
        if (newDifficulty != null) {
            //save it in the persistent storage
            ((CustomMathDifficultyPreference) (fragment.findPreference("pref_timer_MathDismissDifficulty"))).persistString(newDifficulty);
        }
    }
}
