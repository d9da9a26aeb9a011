package com.midara.alarmclock.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.midara.alarmclock.services.NotificationService;

import app.compat.ApiCompat;
import app.compat.Utility;

import app.listeners.ThemedBaseActivity;
import app.logging.Logger2;

/**
 * The settings screen. The intent action picks the page ("fragmentDisplayGeneral",
 * "fragmentDisplayTimer"); the pages themselves are not part of this build.
 */
public class SettingsActivity extends ThemedBaseActivity {

    /** A settings page. */
    public static class SettingsFragment extends PreferenceFragment {
        /** Options shown only for the timer's dismiss method "1" (two), "3" and "4". */
        public Preference dismissMethodOnePreference;
        public Preference dismissMethodOneExtraPreference;
        public Preference dismissMethodThreePreference;
        public Preference dismissMethodFourPreference;
        /** Shown unless the speak-time delay is "0". */
        public Preference speakTimeDelayOptionPreference;
        /** The chosen sound of each sound type; only the one of the type in use is shown. */
        public Preference ringtonePreference;
        public Preference musicPreference;
        public Preference playlistPreference;
        public Preference radioPreference;
        public Preference customRadioPreference;
        public Preference randomMusicPreference;

        /** Every changed setting is logged, by its key. */
        public static void onPreferenceChanged(SettingsFragment fragment, String key) {
            Utility.logAnalyticsEvent(fragment.getActivity(), "settings_change", Utility.createItemBundle(key));
        }

        /** Starts or stops the ongoing timer/stopwatch notification as the settings now ask. */
        public static void updateOngoingNotification(SettingsFragment fragment) {
            Context context = fragment.getActivity();
            Intent intent = new Intent(context.getApplicationContext(), NotificationService.class);
            if (!NotificationService.shouldRun(context)) {
                context.stopService(intent);
            } else if (Logger2.isAtLeastO()) {
                ApiCompat.startForegroundServiceCompat(context, intent);
            } else {
                context.startService(intent);
            }
        }

        /** Walking (dismiss method "4") needs ACTIVITY_RECOGNITION, asked for as the alarm editor does. */
        public static void onDismissMethodFourSelected(SettingsFragment fragment) {
            if (Logger2.isActivityRecognitionPermissionRequired()
                    && ContextCompat.checkSelfPermission(fragment.getActivity(), "android.permission.ACTIVITY_RECOGNITION") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{"android.permission.ACTIVITY_RECOGNITION"}, 1255);
            }
        }

        /** Runs before a new sound type is read; the page's summaries are not part of this build. */
        public final void onSoundTypeChanged() {
        }
    }
}
