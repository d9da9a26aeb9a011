/*
 * Shows the app's settings. With no action, or an action not starting with "fragment", the
 * activity lists the headers from settings_headers. With a page action, it puts a SettingsFragment
 * in the content view and passes the action as its "page" argument. The fragment loads that page's
 * XML. On the timer and alarm pages, which share one code path under the key prefixes
 * "pref_timer_" and "pref_alarm_", it removes the dismiss, speak-time and sound rows that the
 * stored values don't use. The fragment's preference listener is registered only between onResume
 * and onPause, while its two local broadcast receivers live from onCreate to onDestroy.
 */
package com.midara.alarmclock.views;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.widget.BaseAdapter;

import java.util.List;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.midara.alarmclock.R;

import com.midara.alarmclock.services.NotificationService;
import com.midara.alarmclock.utils.CustomVolumePreference;

import app.alarm.SettingsManager;
import app.alarm.ui.AlertDialogBuilder;
import app.compat.ApiCompat;
import app.compat.Utility;

import app.alarm.ui2.ThemedPreferenceActivity;
import app.listeners.PermissionSettingsClickListener;
import app.logging.Logger2;

/**
 * The settings screen. The intent action picks the page ("fragmentDisplayGeneral",
 * "fragmentDisplayAlarm", "fragmentDisplayTimer", "fragmentDisplayStopwatch",
 * "fragmentAdvancedUser"); without one it lists the pages and the other settings screens.
 */
public class SettingsActivity extends ThemedPreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action doubles as the page name, so this one activity serves every settings page.
        String page = getIntent().getAction();
        // The fragment is added only on a first creation. After a recreation, the fragment manager
        // restores the fragment with its arguments, and adding it again would stack a second copy
        // on top.
        if (savedInstanceState == null && page != null && page.startsWith("fragment")) {
            Bundle args = new Bundle();
            args.putString("page", page);
            SettingsFragment fragment = new SettingsFragment();
            fragment.setArguments(args);
            // Replacing android.R.id.content makes the fragment fill the whole screen.
            getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
        // Uses the same test as onCreate, so a page screen gets no header list under its fragment.
        if (getIntent().getAction() == null || !getIntent().getAction().startsWith("fragment")) {
            loadHeadersFromResource(R.xml.settings_headers, target);
        }
    }

    /** Mute during calls asked for the phone permission (14222): once the system no longer asks, a dialog leads to the app's page. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array counts as a refusal. A refusal with no rationale to show means the
        // system won't ask again, so only the app's page in the system settings can grant the
        // permission now.
        if (requestCode == 14222 && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                && !shouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE")) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this, SettingsManager.getDialogTheme(this));
            builder.p(R.string.settings_advanced_phone_permission_blocked);
            builder.t(R.string.ok, new PermissionSettingsClickListener(this, 1));
            builder.r(R.string.cancel, null);
            builder.h().show();
        }
    }

    /** A settings page; its "page" argument is the action that names it. */
    public static class SettingsFragment extends PreferenceFragment {
        /**
         * Stays null on the general page, so onResume and onPause skip registration there.
         */
        public SharedPreferences.OnSharedPreferenceChangeListener listener;
        /** The keys' start on the timer page and on the alarm defaults' page. */
        public String prefix = "pref_timer_";
        /**
         * Set only on the timer and alarm pages, together with mathDifficultyReceiver.
         */
        public VolumeReceiver volumeReceiver;
        public MathDifficultyReceiver mathDifficultyReceiver;
        /** Options shown only for the dismiss method "1" (two), "3" and "4". */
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

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The settings live where SettingsManager reads them: the device-protected default preferences.
            getPreferenceManager().setStorageDeviceProtected();
            // The activity only adds this fragment with a "page" action starting with "fragment".
            // Any action not matched below, such as "fragmentDisplayGeneral", gets the general
            // page.
            switch (getArguments().getString("page")) {
                case "fragmentDisplayAlarm":
                    // The alarm defaults' page works as the timer page does, under the alarm keys.
                    prefix = "pref_alarm_";
                // The alarm case has no break, so it falls through to here with its prefix
                // changed, while the timer page arrives with the field's initial "pref_timer_".
                case "fragmentDisplayTimer":
                    addPreferencesFromResource(prefix.equals("pref_alarm_") ? R.xml.settings_alarm : R.xml.settings_timer);
                    // Keys are built from the prefix, e.g. "pref_alarm_DismissCategory" on the
                    // alarm page, so both XML files must use the same key endings.
                    PreferenceGroup dismissGroup = (PreferenceGroup) findPreference(prefix + "DismissCategory");
                    PreferenceGroup soundGroup = (PreferenceGroup) findPreference(prefix + "SoundCategory");
                    dismissMethodOnePreference = findPreference(prefix + "MathDismissDifficulty");
                    dismissMethodOneExtraPreference = findPreference(prefix + "MathDismissQuestions");
                    dismissMethodThreePreference = findPreference(prefix + "ShakeDismissAttempts");
                    dismissMethodFourPreference = findPreference(prefix + "WalkingDismissSteps");
                    speakTimeDelayOptionPreference = findPreference(prefix + "SpeakTimeRepeat");
                    ringtonePreference = findPreference(prefix + "SoundTypeRingtoneTitle");
                    musicPreference = findPreference(prefix + "SoundTypeMusicTitle");
                    playlistPreference = findPreference(prefix + "SoundTypePlaylistTitle");
                    radioPreference = findPreference(prefix + "SoundTypeRadioTitle");
                    customRadioPreference = findPreference(prefix + "SoundTypeCustomRadioTitle");
                    randomMusicPreference = findPreference(prefix + "SoundTypeRandomMusicTitle");
                    // Built before the rows are trimmed, but it receives changes only after
                    // onResume registers it.
                    listener = new TimerPrefListener(this, dismissGroup, soundGroup);
                    // Show only the options of the stored dismiss method, delay and sound type, as a change would.
                    String method = SettingsManager.getStringPref(getActivity(), prefix + "DismissMethod");
                    // All four option rows are removed first, and only the stored method's rows
                    // are put back: method "1" gets the difficulty and question rows, "3" gets the
                    // shake attempts and "4" gets the walking steps.
                    for (Preference option : new Preference[] {dismissMethodOnePreference, dismissMethodOneExtraPreference, dismissMethodThreePreference, dismissMethodFourPreference}) {
                        dismissGroup.removePreference(option);
                    }
                    // Any other method, such as "0" or "2", leaves the dismiss group with none of
                    // these four options.
                    if (method.equals("1")) {
                        dismissGroup.addPreference(dismissMethodOnePreference);
                        dismissGroup.addPreference(dismissMethodOneExtraPreference);
                    } else if (method.equals("3")) {
                        dismissGroup.addPreference(dismissMethodThreePreference);
                    } else if (method.equals("4")) {
                        dismissGroup.addPreference(dismissMethodFourPreference);
                    }
                    if (SettingsManager.getStringPref(getActivity(), prefix + "SpeakTimeDelay").equals("0")) {
                        soundGroup.removePreference(speakTimeDelayOptionPreference);
                    }
                    String soundType = SettingsManager.getStringPref(getActivity(), prefix + "SoundType");
                    // The array index is the stored sound type: "0" keeps Ringtone, "1" Music, "2"
                    // Radio, "3" Playlist, "4" RandomMusic and "5" CustomRadio. This order differs
                    // from the order of the fields above and must match the values stored for the
                    // type.
                    String[] soundKeys = {"Ringtone", "Music", "Radio", "Playlist", "RandomMusic", "CustomRadio"};
                    for (int i = 0; i < soundKeys.length; i++) {
                        // The type is compared as text. For example, soundType "3" removes every
                        // title row except the Playlist one, and a stored type outside "0" to "5"
                        // removes all six.
                        if (!soundType.equals(String.valueOf(i))) {
                            soundGroup.removePreference(findPreference(prefix + "SoundType" + soundKeys[i] + "Title"));
                        }
                    }
                    // The receivers are kept in fields so that onDestroy can unregister the same
                    // objects.
                    volumeReceiver = new VolumeReceiver(this);
                    mathDifficultyReceiver = new MathDifficultyReceiver(this);
                    // They are registered with LocalBroadcastManager, so only broadcasts with
                    // these two actions that are sent inside this app reach them.
                    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(volumeReceiver, new IntentFilter("CustomVolumePreferenceBroadcastAction"));
                    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mathDifficultyReceiver, new IntentFilter("CustomMathDifficultyPreferenceBroadcastAction"));
                    break;
                case "fragmentDisplayStopwatch":
                    addPreferencesFromResource(R.xml.settings_stopwatch);
                    listener = new StopwatchPrefListener(this);
                    break;
                case "fragmentAdvancedUser":
                    addPreferencesFromResource(R.xml.settings_advanced);
                    listener = new MuteCallPrefListener(this);
                    break;
                default:
                    addPreferencesFromResource(R.xml.settings_general);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // Back from a picker opened from a row: the rows show what it stored.
            ((BaseAdapter) getPreferenceScreen().getRootAdapter()).notifyDataSetChanged();
            if (listener != null) {
                // These are the device-protected preferences chosen in onCreate, the same store
                // the page's rows write to.
                getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(listener);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (listener != null) {
                // The listener is unregistered on every pause, so changes made while another
                // screen is in front reach no listener here.
                getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(listener);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // One check covers both receivers, because onCreate creates and registers them
            // together.
            if (volumeReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(volumeReceiver);
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mathDifficultyReceiver);
            }
        }

        /** Every changed setting is logged, by its key. */
        public static void onPreferenceChanged(SettingsFragment fragment, String key) {
            // The key itself becomes the item of a "settings_change" analytics event.
            Utility.logAnalyticsEvent(fragment.getActivity(), "settings_change", Utility.createItemBundle(key));
        }

        /** Starts or stops the ongoing timer/stopwatch notification as the settings now ask. */
        public static void updateOngoingNotification(SettingsFragment fragment) {
            Context context = fragment.getActivity();
            Intent intent = new Intent(context.getApplicationContext(), NotificationService.class);
            // NotificationService.shouldRun decides from the current state. When it returns false,
            // the service is stopped, and stopping a service that isn't running does nothing.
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
            // Nothing is requested when the check says the permission isn't required or it is
            // already granted. The answer comes back to the activity under code 1255, and its
            // onRequestPermissionsResult shows its dialog only for 14222, so a refusal here brings
            // no dialog.
            if (Logger2.isActivityRecognitionPermissionRequired()
                    && ContextCompat.checkSelfPermission(fragment.getActivity(), "android.permission.ACTIVITY_RECOGNITION") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{"android.permission.ACTIVITY_RECOGNITION"}, 1255);
            }
        }

        /** Runs before a new sound type is read: the volume preview of the old sound stops before the new type's picker opens. */
        public final void onSoundTypeChanged() {
            ((CustomVolumePreference) findPreference(prefix + "Volume")).volume.release();
        }
    }
}
