package com.midara.alarmclock.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceGroup;

import com.midara.alarmclock.R;
import com.midara.alarmclock.services.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.alarm.StopwatchManager;
import app.alarm.TimerManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void forgetLoadedState() {
        AlarmStore.defaultValues = null;
        TimerManager.defaultValues = null;
        StopwatchManager.instance = null;
    }

    /** Opens the settings from the launcher screen's menu, as the user does. */
    static <T extends Activity> T openFromMenu(int itemId, Class<T> expected) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.onOptionsItemSelected(new RoboMenuItem(itemId));
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    static SettingsActivity.SettingsFragment openPage(String action) {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).setAction(action)).setup().get();
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof SettingsActivity.SettingsFragment) {
                return (SettingsActivity.SettingsFragment) fragment;
            }
        }
        throw new AssertionError("no settings page for " + action);
    }

    @Test
    public void settingsOpenFromTheMenuWithTheirPages() {
        SettingsActivity settings = openFromMenu(R.id.action_settings, SettingsActivity.class);
        assertTrue(settings.hasHeaders());
        android.preference.PreferenceActivity.Header timers = (android.preference.PreferenceActivity.Header) settings.getListView().getAdapter().getItem(2);
        assertEquals(getString(R.string.settings_header_timer), timers.getTitle(settings.getResources()).toString());
        settings.onHeaderClick(timers, 2);
        assertEquals("fragmentDisplayTimer", Shadows.shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void anAlarmDefaultIsStoredShownAndTakenByANewAlarm() {
        SettingsActivity.SettingsFragment page = openPage("fragmentDisplayAlarm");
        ListPreference snooze = (ListPreference) page.findPreference("pref_alarm_SnoozeDuration");
        assertEquals("5 minutes", snooze.getSummary().toString());
        snooze.setValue("10");
        assertEquals("10", SettingsManager.getStringPref(page.getActivity(), "pref_alarm_SnoozeDuration"));
        assertEquals("10 minutes", snooze.getSummary().toString());
        HashMap defaults = new HashMap();
        new AlarmStore(page.getActivity()).putDefaultPrefs(defaults);
        assertEquals("10", defaults.get("pref_alarm_SnoozeDuration"));
    }

    @Test
    public void theTimerDismissMethodShowsOnlyItsOwnOptions() {
        SettingsActivity.SettingsFragment page = openPage("fragmentDisplayTimer");
        PreferenceGroup dismissGroup = (PreferenceGroup) page.findPreference("pref_timer_DismissCategory");
        assertNull(dismissGroup.findPreference("pref_timer_MathDismissDifficulty"));
        ((ListPreference) page.findPreference("pref_timer_DismissMethod")).setValue("1");
        assertEquals("1", SettingsManager.getStringPref(page.getActivity(), "pref_timer_DismissMethod"));
        assertNotNull(dismissGroup.findPreference("pref_timer_MathDismissDifficulty"));
        assertNotNull(dismissGroup.findPreference("pref_timer_MathDismissQuestions"));
        ((ListPreference) page.findPreference("pref_timer_DismissMethod")).setValue("3");
        assertNull(dismissGroup.findPreference("pref_timer_MathDismissDifficulty"));
        assertNotNull(dismissGroup.findPreference("pref_timer_ShakeDismissAttempts"));
    }

    @Test
    public void theOngoingNotificationSettingStopsTheNotificationService() {
        SettingsActivity.SettingsFragment page = openPage("fragmentDisplayStopwatch");
        ((CheckBoxPreference) page.findPreference("pref_stopwatch_OngoingNotification")).setChecked(false);
        Intent stopped = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(NotificationService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void muteDuringCallAsksForThePhonePermission() {
        SettingsActivity.SettingsFragment page = openPage("fragmentAdvancedUser");
        ((CheckBoxPreference) page.findPreference("pref_advanced_user_MuteDuringCall")).setChecked(true);
        assertEquals(14222, Shadows.shadowOf(page.getActivity()).getLastRequestedPermission().requestCode);
    }

    static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
