package com.midara.alarmclock.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midara.alarmclock.utils.CustomMathDifficultyPreference;

/**
 * This receiver is responsible for storing the math dismiss difficulty
 * sent in a broadcast.
 * On the alarm defaults' page it stores the alarm's math difficulties.
 */

public final class MathDifficultyReceiver extends BroadcastReceiver {
    public final SettingsActivity.SettingsFragment fragment;
    public MathDifficultyReceiver(SettingsActivity.SettingsFragment f){ fragment = f; }
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The alarm defaults' page has a snooze difficulty beside the dismiss one.
        for (String key : new String[] {fragment.prefix + "MathDismissDifficulty", fragment.prefix + "MathSnoozeDifficulty"}) {
            //retrieve the chosen difficulty from the intent
            String newDifficulty= intent.getStringExtra(key);
            // A broadcast without this extra leaves the stored difficulty as it was. The fragment must
            // hold a CustomMathDifficultyPreference under that key, or the cast fails.
            if (newDifficulty != null) {
                //save it in the persistent storage
                ((CustomMathDifficultyPreference) (fragment.findPreference(key))).persistString(newDifficulty);
            }
        }
    }
}
