/*
 * Drives the settings screens and the screens they link to under Robolectric. Each test checks
 * that a change is stored through SettingsManager or AlarmStore, and that it starts the intents,
 * services, dialogs or system pages it should. openPage builds SettingsActivity with a page action
 * and returns its SettingsFragment, keeping the controller in lastPage so that closePage can tear
 * it down after each test. openFromMenu and openLink instead follow a user's path from
 * MainActivity's menu or from the general page's links. Started intents are only recorded, so each
 * test builds the next activity from them itself. Work on AsyncWorker's handler is idled on its
 * own looper before results are read.
 */
package com.midara.alarmclock.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.app.LocaleManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceGroup;

import com.midara.alarmclock.R;
import com.midara.alarmclock.services.NotificationService;
import com.midara.alarmclock.utils.CustomMathDifficultyPreference;
import com.midara.alarmclock.utils.CustomSpeakTestPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.alarm.StopwatchManager;
import app.alarm.TimerManager;
import app.alarm.ui.AlertDialog2;
import app.alarm.ui2.AsyncWorker;
import app.compat.Utility;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs before every test. These static fields can keep values loaded by an earlier test's
     * activity, so they are nulled to make the next launch load them again.
     */
    @Before
    public void forgetLoadedState() {
        AlarmStore.defaultValues = null;
        TimerManager.defaultValues = null;
        StopwatchManager.instance = null;
    }

    /** Opens the settings from the launcher screen's menu, as the user does. */
    static <T extends Activity> T openFromMenu(int itemId, Class<T> expected) {
        // The main looper is idled for one second of simulated time, so delayed startup work runs
        // before the menu item is fired. Robolectric records the started intent without launching
        // it, so the intent is checked to name the expected class and then used to build that
        // activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.onOptionsItemSelected(new RoboMenuItem(itemId));
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    /** The page opened last, to be paused and resumed as a screen opened from it does. */
    static ActivityController<SettingsActivity> lastPage;

    /** Closes the page opened last: its receivers would hear the next tests' broadcasts. */
    @After
    public void closePage() {
        // Null when the test opened no page through openPage. Only the page opened last is
        // tracked, because each openPage call overwrites the field.
        if (lastPage != null) {
            // The controller is walked through pause, stop and destroy in lifecycle order. The
            // static is then cleared, so the next test's closePage does not tear the same
            // controller down again.
            lastPage.pause().stop().destroy();
            lastPage = null;
        }
    }

    /**
     * The intent action selects which page SettingsActivity shows. After setup and an idle, the
     * page is looked up among the framework fragments (getFragmentManager, not a support manager).
     * An action with no matching fragment fails the test with the action in its message.
     */
    static SettingsActivity.SettingsFragment openPage(String action) {
        lastPage = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).setAction(action)).setup();
        SettingsActivity activity = lastPage.get();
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
        // The header list is read by position. Index 2 is expected to be the timer header, which
        // the title assertion confirms before the click.
        android.preference.PreferenceActivity.Header timers = (android.preference.PreferenceActivity.Header) settings.getListView().getAdapter().getItem(2);
        assertEquals(getString(R.string.settings_header_timer), timers.getTitle(settings.getResources()).toString());
        settings.onHeaderClick(timers, 2);
        // Clicking a header starts an intent whose action is the page name, the same value
        // openPage passes to open that page directly.
        assertEquals("fragmentDisplayTimer", Shadows.shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void anAlarmDefaultIsStoredShownAndTakenByANewAlarm() throws InterruptedException {
        SettingsActivity.SettingsFragment page = openPage("fragmentDisplayAlarm");
        ListPreference snooze = (ListPreference) page.findPreference("pref_alarm_SnoozeDuration");
        // The summary tracks the stored value. It reads "5 minutes" before the change, and
        // setValue("10") both stores "10" and turns it into "10 minutes".
        assertEquals("5 minutes", snooze.getSummary().toString());
        snooze.setValue("10");
        assertEquals("10", SettingsManager.getStringPref(page.getActivity(), "pref_alarm_SnoozeDuration"));
        assertEquals("10 minutes", snooze.getSummary().toString());
        // Sound type Music opens the picker for the alarm's keys.
        ((ListPreference) page.findPreference("pref_alarm_SoundType")).setValue("1");
        // The extraLocationKey extra names the preference the picker should fill, here the alarm's
        // music location rather than the timer's.
        Intent picker = Shadows.shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals("actionMusic", picker.getAction());
        assertEquals("pref_alarm_SoundTypeMusicLocation", picker.getStringExtra("extraLocationKey"));
        // A new alarm from the alarm tab's add button takes both.
        AlarmDetailsActivity details = AlarmDetailsActivityTest.openNewAlarm();
        // This runs after both setValue calls, so the new alarm is checked against the changed
        // defaults, sound type "1" and snooze "10", rather than the original ones.
        assertEquals("1", details.getStringSetting("pref_alarm_SoundType"));
        assertEquals("10", details.getStringSetting("pref_alarm_SnoozeDuration"));
        // The reminder days: Monday (2) off.
        android.preference.Preference days = page.findPreference("pref_general_AlarmReminderNotificationDays");
        ((ViewGroup) days.getView(null, page.getListView()).findViewById(R.id.linearLayoutReminderDays)).getChildAt(1).performClick();
        // The preference's view is inflated against the page's list so that its day row can be
        // clicked directly. Child 1 is day 2, so the stored comma list of days 1 to 7 loses the 2.
        assertEquals("1,3,4,5,6,7", SettingsManager.getStringPref(page.getActivity(), "pref_general_AlarmReminderNotificationDays"));
    }

    @Test
    public void theTimerDismissMethodShowsOnlyItsOwnOptions() {
        SettingsActivity.SettingsFragment page = openPage("fragmentDisplayTimer");
        // The category is held for the whole test, because the page adds and removes preferences
        // in it as the dismiss method changes. findPreference returning null therefore means the
        // option is not on the page.
        PreferenceGroup dismissGroup = (PreferenceGroup) page.findPreference("pref_timer_DismissCategory");
        assertNull(dismissGroup.findPreference("pref_timer_MathDismissDifficulty"));
        ((ListPreference) page.findPreference("pref_timer_DismissMethod")).setValue("1");
        // Method "1" stores the value and brings in the math difficulty and question-count
        // options.
        assertEquals("1", SettingsManager.getStringPref(page.getActivity(), "pref_timer_DismissMethod"));
        assertNotNull(dismissGroup.findPreference("pref_timer_MathDismissDifficulty"));
        assertNotNull(dismissGroup.findPreference("pref_timer_MathDismissQuestions"));
        // The difficulty bar's level reaches the setting through its broadcast.
        CustomMathDifficultyPreference difficulty = (CustomMathDifficultyPreference) dismissGroup.findPreference("pref_timer_MathDismissDifficulty");
        // The bar is taken from a view inflated from the preference. setProgress alone never calls
        // onStopTrackingTouch, so the listener is called by hand, and the idle delivers the
        // resulting broadcast before the stored "3" is read.
        SeekBar bar = difficulty.getView(null, page.getListView()).findViewById(R.id.seekBarMathDifficultyPreference);
        bar.setProgress(3);
        difficulty.difficulty.onStopTrackingTouch(bar);
        ShadowLooper.idleMainLooper();
        assertEquals("3", SettingsManager.getStringPref(page.getActivity(), "pref_timer_MathDismissDifficulty"));
        ((ListPreference) page.findPreference("pref_timer_DismissMethod")).setValue("3");
        // Method "3" must remove the math options, not just add its own, and bring in the shake
        // attempts option.
        assertNull(dismissGroup.findPreference("pref_timer_MathDismissDifficulty"));
        assertNotNull(dismissGroup.findPreference("pref_timer_ShakeDismissAttempts"));
    }

    @Test
    public void aTimerSoundTypeShowsItsOwnSoundAndOpensItsPicker() {
        SettingsActivity.SettingsFragment page = openPage("fragmentDisplayTimer");
        PreferenceGroup soundGroup = (PreferenceGroup) page.findPreference("pref_timer_SoundCategory");
        // With the starting sound type, the ringtone title is in the sound group.
        assertNotNull(soundGroup.findPreference("pref_timer_SoundTypeRingtoneTitle"));
        ((ListPreference) page.findPreference("pref_timer_SoundType")).setValue("1");
        // Switching to type "1" removes the ringtone title, shows the music title with the
        // none-selected summary, and starts MusicPreferenceActivity with the timer's own location
        // key.
        assertNull(soundGroup.findPreference("pref_timer_SoundTypeRingtoneTitle"));
        assertEquals(page.getString(R.string.none_selected), soundGroup.findPreference("pref_timer_SoundTypeMusicTitle").getSummary());
        Intent picker = Shadows.shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(MusicPreferenceActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("actionMusic", picker.getAction());
        assertEquals("pref_timer_SoundTypeMusicLocation", picker.getStringExtra("extraLocationKey"));
    }

    @Test
    public void theOngoingNotificationSettingStopsTheNotificationService() {
        SettingsActivity.SettingsFragment page = openPage("fragmentDisplayStopwatch");
        ((CheckBoxPreference) page.findPreference("pref_stopwatch_OngoingNotification")).setChecked(false);
        // Robolectric records the stop request on the application shadow instead of acting on it.
        // Unchecking the ongoing notification must produce a stop aimed at NotificationService.
        Intent stopped = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(NotificationService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void muteDuringCallAsksForThePhonePermission() {
        SettingsActivity.SettingsFragment page = openPage("fragmentAdvancedUser");
        ((CheckBoxPreference) page.findPreference("pref_advanced_user_MuteDuringCall")).setChecked(true);
        // The request code is matched as a literal, so it must stay equal to the one the page uses
        // when it asks for the phone permission.
        assertEquals(14222, Shadows.shadowOf(page.getActivity()).getLastRequestedPermission().requestCode);
        // Denied for good: the dialog leads to the app's page of the system settings.
        page.getActivity().onRequestPermissionsResult(14222, new String[] {"android.permission.READ_PHONE_STATE"}, new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        ((AlertDialog2) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click handler start the intent. Its data must be a package: URI
        // holding this app's package name.
        ShadowLooper.idleMainLooper();
        Intent opened = Shadows.shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:com.midara.alarmclock", opened.getDataString());
    }

    @Test
    public void resetAllAlarmsPutsTheAlarmDefaultsBackAndCloses() {
        // Seeds one stored alarm, alarm_1000. It is listed in the global alarm list and has its
        // own preference file, with a snooze of "15" and the label "Work", so the reset can be
        // seen to change one field and keep another.
        Context storage = RuntimeEnvironment.getApplication().createDeviceProtectedStorageContext();
        storage.getSharedPreferences("AlarmGlobalPreferences", Context.MODE_PRIVATE).edit()
                .putStringSet("alarmList", new HashSet<>(Arrays.asList("alarm_1000"))).putString("id", "2").commit();
        storage.getSharedPreferences("alarm_1000", Context.MODE_PRIVATE).edit()
                .putString("id", "1").putString("isActive", "false").putString("label", "Work")
                .putString("pref_alarm_SnoozeDuration", "15").commit();
        SettingsActivity.SettingsFragment page = openPage("fragmentDisplayAlarm");
        ((ListPreference) page.findPreference("pref_alarm_SnoozeDuration")).setValue("10");
        // The reset row is clicked through the screen's onItemClick at its list position, as a tap
        // on the row would do, which brings up the confirmation dialog.
        page.getPreferenceScreen().onItemClick(null, null, indexOf(page, "pref_alarm_ResetAllAlarms"), 0);
        AlertDialog2 dialog = (AlertDialog2) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming starts ResetSettingsTransparentActivity. The test builds it from that
        // recorded intent.
        Intent reset = Shadows.shadowOf(page.getActivity()).getNextStartedActivity();
        ResetSettingsTransparentActivity activity = Robolectric.buildActivity(ResetSettingsTransparentActivity.class, reset).setup().get();
        // The reset runs on AsyncWorker's handler, so that looper is idled before the alarm is
        // read. Afterwards the snooze equals the current default "10" instead of the stored "15",
        // while the label "Work" is unchanged.
        Shadows.shadowOf(AsyncWorker.handler.getLooper()).idle();
        assertEquals("10", AlarmStore.getAlarmField("alarm_1000", "pref_alarm_SnoozeDuration"));
        assertEquals("Work", AlarmStore.getAlarmField("alarm_1000", "label"));
        // One more second of simulated main-looper time lets any work the activity posted with a
        // delay run before isFinishing is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDrawOverDialogOpensTheSystemOverlayPage() {
        SettingsActivity.SettingsFragment page = openPage("fragmentAdvancedUser");
        page.getPreferenceScreen().onItemClick(null, null, indexOf(page, "pref_advanced_DrawOver"), 0);
        ((AlertDialog2) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the draw-over dialog must start the overlay-permission page, with
        // this app's package: URI as its data.
        ShadowLooper.idleMainLooper();
        Intent opened = Shadows.shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened.getAction());
        assertEquals("package:com.midara.alarmclock", opened.getDataString());
    }

    @Test
    public void theSpeechTestSpeaksASampleThroughTextToSpeech() {
        // The device's engine has the voice data of the app's language.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        // The language availability must be added before the page opens, so the engine already
        // reports voice data when the preference asks for it.
        SettingsActivity.SettingsFragment page = openPage("fragmentDisplayGeneral");
        CustomSpeakTestPreference test = (CustomSpeakTestPreference) page.findPreference("pref_general_SpeakTest");
        // The speak button is clicked in a view inflated from the preference, and the engine's
        // shadow is then read from that same preference's textToSpeech field.
        test.getView(null, page.getListView()).findViewById(R.id.buttonSpeakTestPreference).performClick();
        // The engine reports that it is ready, as a device's engine does.
        Shadows.shadowOf(test.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The spoken text is read after onInit. It must contain the speak-time test label,
        // whatever else the sample says around it.
        String spoken = Shadows.shadowOf(test.textToSpeech).getLastSpokenText();
        assertTrue(spoken, spoken.contains(page.getString(R.string.speak_time_test_label)));
    }

    @Test
    public void fixErrorsShowsTheMissedAlarmsCheckAndItsFixLeadsToTheBatterySettings() {
        // Stores the current device info under fixErrorsMissedAlarms, after which the main screen
        // is expected to show its errors banner for this device.
        SettingsManager.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("fixErrorsMissedAlarms", Utility.getDeviceInfo()).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(main.findViewById(R.id.linearLayoutErrors).isShown());
        main.findViewById(R.id.linearLayoutErrors).performClick();
        // The banner click's intent builds FixErrorsActivity. There only the missed-alarms section
        // may be visible, while the lock-screen section and the relativeLayoutFixErrors block stay
        // hidden.
        FixErrorsActivity fix = Robolectric.buildActivity(FixErrorsActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(fix.findViewById(R.id.linearLayoutFixMissedAlarms).isShown());
        assertFalse(fix.findViewById(R.id.linearLayoutFixLockscreen).isShown());
        assertFalse(fix.findViewById(R.id.relativeLayoutFixErrors).isShown());

        fix.findViewById(R.id.buttonFixMissedAlarms).performClick();
        Intent help = Shadows.shadowOf(fix).getNextStartedActivity();
        assertEquals("actionBatteryOptimizers", help.getAction());
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        assertTrue(helpActivity.findViewById(R.id.linearLayoutHelpAnswerBatteryOptimizers).isShown());
        // Nothing in the test grants an exemption from battery optimization, so the help screen
        // must report the not-ok status. Its button must then start the battery optimization
        // settings.
        assertEquals(helpActivity.getString(R.string.help_missed_alarms_battery_not_ok), ((TextView) helpActivity.findViewById(R.id.textViewHelpBatteryStatus)).getText().toString());
        helpActivity.findViewById(R.id.buttonHelpBatterySettings).performClick();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, Shadows.shadowOf(helpActivity).getNextStartedActivity().getAction());

        // Hiding the section is kept for this device, and the banner goes.
        ((CheckBox) fix.findViewById(R.id.checkBoxFixMissedAlarms)).setChecked(true);
        // Checking the box is enough to change shouldShowMissedAlarmsFix. No save button is
        // involved.
        assertFalse(Utility.shouldShowMissedAlarmsFix(fix));
    }

    @Test
    public void helpQuestionsOpenTheirAnswersAndLeadToTheAdvancedSettings() {
        SettingsActivity.SettingsFragment page = openPage("fragmentDisplayAlarm");
        page.getPreferenceScreen().onItemClick(null, null, indexOf(page, "pref_alarm_DismissMethod"), 0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The neutral button of the dismiss-method dialog leads to help. The idle lets its handler
        // start the intent, whose action picks the dismiss and snooze answer.
        ShadowLooper.idleMainLooper();
        Intent opened = Shadows.shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals("actionDismissSnoozeMethods", opened.getAction());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, opened).setup().get();
        // Only the answer named by the intent starts open. The Mayday answer stays hidden until
        // its own question row is clicked.
        assertTrue(help.findViewById(R.id.linearLayoutHelpAnswerDismissSnoozeMethods).isShown());
        assertFalse(help.findViewById(R.id.linearLayoutHelpAnswerMaydayMode).isShown());
        help.findViewById(R.id.linearLayoutHelpQuestionMaydayMode).performClick();
        assertTrue(help.findViewById(R.id.linearLayoutHelpAnswerMaydayMode).isShown());
        help.findViewById(R.id.linearLayoutHelpQuestionMuteDuringCall).performClick();
        // The mute-during-call question is opened before buttonHelpAdvancedSettings is clicked.
        // That button must start the advanced settings page by its page action.
        help.findViewById(R.id.buttonHelpAdvancedSettings).performClick();
        assertEquals("fragmentAdvancedUser", Shadows.shadowOf(help).getNextStartedActivity().getAction());
    }

    @Test
    public void theContactFormHandsTheMessageWithDeviceDetailsToAMailApp() throws InterruptedException {
        // Registers an activity that resolves ACTION_SENDTO with a mailto: URI, so the package
        // manager reports a mail app for the contact page to hand the message to.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "Compose";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        ContactPageActivity contact = Robolectric.buildActivity(ContactPageActivity.class).setup().get();
        // The device details are gathered in the background first.
        Shadows.shadowOf(AsyncWorker.handler.getLooper()).idle();
        contact.findViewById(R.id.buttonContactPageSend).performClick();
        // An empty message starts nothing.
        assertNull(Shadows.shadowOf(contact).getNextStartedActivity());
        contact.messageInput.setText("The alarm was late");
        contact.findViewById(R.id.buttonContactPageSend).performClick();
        // The send completes asynchronously, so the test polls up to 100 times, 50 ms apart (about
        // 5 s at most). Each round idles the main looper and stops as soon as an intent is
        // recorded.
        Intent sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            sent = Shadows.shadowOf(contact).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        String body = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The body starts with the typed text, followed by the device information heading and a
        // line naming the TTS engine. The contact page finishes after sending.
        assertTrue(body, body.startsWith("The alarm was late"));
        assertTrue(body, body.contains(contact.getString(R.string.contact_page_device_information)));
        assertTrue(body, body.contains("TTS Engine: "));
        assertTrue(contact.isFinishing());
    }

    @Test
    public void aChosenSpeechEngineIsStoredAndShownAsTheSummary() {
        // One speech engine service is registered. The picker dialog then lists two rows, the
        // default entry and this engine at position 1.
        ResolveInfo engine = new ResolveInfo();
        engine.serviceInfo = new ServiceInfo();
        engine.serviceInfo.packageName = "org.example.tts";
        engine.serviceInfo.name = "Engine";
        engine.nonLocalizedLabel = "Example TTS";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), engine);
        SettingsActivity.SettingsFragment page = openPage("fragmentDisplayGeneral");
        android.preference.Preference choice = page.findPreference("pref_general_SpeakEngineChoice");
        assertEquals(page.getString(R.string.settings_general_speak_engine_default), choice.getSummary());
        page.getPreferenceScreen().onItemClick(null, null, indexOf(page, "pref_general_SpeakEngineChoice"), 0);
        ListView engines = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, engines.getCount());
        // Clicking row 1 stores the engine's package name, while the summary shows its label
        // instead.
        engines.performItemClick(null, 1, 1);
        assertEquals("org.example.tts", SettingsManager.getStringPref(page.getActivity(), "pref_general_SpeakEngine"));
        assertEquals("Example TTS", choice.getSummary());
    }

    /** Clicks the general page's link of the given title and opens the screen it starts. */
    static <T extends Activity> T openLink(int title, Class<T> expected) {
        // Every row of the general page's root adapter is compared by title, and each row that
        // matches is clicked. The first intent recorded must then name the expected class, and
        // that activity is built from it.
        SettingsActivity.SettingsFragment page = openPage("fragmentDisplayGeneral");
        for (int i = 0; i < page.getPreferenceScreen().getRootAdapter().getCount(); i++) {
            if (page.getString(title).equals(((android.preference.Preference) page.getPreferenceScreen().getRootAdapter().getItem(i)).getTitle().toString())) {
                page.getPreferenceScreen().onItemClick(null, null, i, 0);
            }
        }
        Intent started = Shadows.shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    @Test
    public void aSpokenTextTemplateIsStoredAfterTheWeatherWarning() {
        SpeechSettingsActivity speech = openLink(R.string.settings_general_speech, SpeechSettingsActivity.class);
        // The primary speech label starts at its default text. Pressing the weather button changes
        // the label that is stored at the end.
        assertEquals(speech.getString(R.string.speech_settings_default_primary_speech_label), speech.labelSpeechInput.getText().toString());
        speech.findViewById(R.id.buttonSpeechWeather).performClick();
        ((RadioButton) speech.findViewById(R.id.radioButtonNever)).setChecked(true);
        // Checking the Never option disables the elapsed-time field. The later assertion shows it
        // is stored as option "2".
        assertFalse(speech.elapsedTimeInput.isEnabled());
        speech.saveButton.performClick();
        // Weather after dismissal is off, so the warning shows first; its OK stores the texts.
        ((AlertDialog2) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The texts are stored only through the warning's OK button. The speech screen must then
        // be finishing.
        ShadowLooper.idleMainLooper();
        assertEquals(speech.getString(R.string.speech_settings_alternative_time_weather_label), SettingsManager.getStringPref(speech, "pref_general_speech_settings_primary_speech_with_label"));
        assertEquals("2", SettingsManager.getStringPref(speech, "pref_general_speech_settings_elapsed_time_option"));
        assertTrue(speech.isFinishing());
    }

    @Test
    public void theSpeechLanguageScreenSpeaksASampleAndStoresTheChoice() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        SpeechLanguageSettingsActivity language = openLink(R.string.settings_general_speech_language, SpeechLanguageSettingsActivity.class);
        // onInit is called on the engine's shadow and the main looper is idled, after which the
        // language list is expected to be visible.
        Shadows.shadowOf(language.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowLooper.idleMainLooper();
        RadioGroup languages = language.findViewById(R.id.radioGroupSpeechLanguages);
        assertTrue(languages.isShown());
        // The stored language, the app's own, is checked; the test button speaks in it.
        assertTrue(((RadioButton) languages.getChildAt(0)).isChecked());
        language.findViewById(R.id.buttonSpeechLanguageTest).performClick();
        Shadows.shadowOf(language.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        String spoken = Shadows.shadowOf(language.tts).getLastSpokenText();
        assertTrue(spoken, spoken.startsWith("It is "));
        // Saving with the first row checked stores "0" as the speech language and finishes the
        // screen.
        language.saveButton.performClick();
        assertEquals("0", SettingsManager.getStringPref(language, "pref_general_SpeakLanguage"));
        assertTrue(language.isFinishing());
    }

    @Test
    public void aChosenHeaderImageShowsWhenTheScreensOpenAgain() {
        ThemePickerActivity picker = openLink(R.string.settings_general_header_image, ThemePickerActivity.class);
        ((RadioButton) picker.findViewById(R.id.radioButtonTheme3)).setChecked(true);
        // Checking the third radio button sets selectedTheme to 3 and previews background_main_3
        // at once, before anything is saved.
        assertEquals(3, picker.selectedTheme);
        assertEquals(R.drawable.background_main_3, Shadows.shadowOf(((ImageView) picker.findViewById(R.id.imageViewThemePreview)).getDrawable()).getCreatedFromResId());
        picker.findViewById(R.id.buttonThemePickerSave).performClick();
        // The choice is stored as the string "3". A MainActivity built afterwards must use the
        // same drawable as its toolbar background.
        assertEquals("3", SettingsManager.getStringPref(picker, "pref_general_HeaderImage"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.background_main_3, Shadows.shadowOf(main.findViewById(R.id.toolbarMain).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aChosenLanguageAndCountryBecomeTheAppLanguage() {
        PickLanguageActivity languages = openLink(R.string.settings_general_language, PickLanguageActivity.class);
        // Rows are matched by the name they display, so the lookup does not depend on list order.
        ViewGroup list = languages.findViewById(R.id.linearLayoutPickLanguage);
        View german = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Deutsch".equals(((TextView) list.getChildAt(i).findViewById(R.id.textViewLanguageName)).getText().toString())) {
                german = list.getChildAt(i);
            }
        }
        german.performClick();
        // Clicking a language marks its row and starts the country picker with the language tag
        // "de".
        assertEquals(View.VISIBLE, german.findViewById(R.id.imageSelectedLanguage).getVisibility());
        Intent countries = Shadows.shadowOf(languages).getNextStartedActivity();
        assertEquals("de", countries.getStringExtra("extraLanguageTag"));
        PickLanguageCountryActivity picker = Robolectric.buildActivity(PickLanguageCountryActivity.class, countries).setup().get();
        ViewGroup rows = picker.findViewById(R.id.linearLayoutPickLanguage);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The Austrian row is found by the name Locale gives de_AT in German, the text the
            // picker is expected to show.
            if (new Locale("de", "AT").getDisplayName(Locale.GERMAN).equals(((TextView) rows.getChildAt(i).findViewById(R.id.textViewLanguageName)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        // Choosing a country stores "de_AT" in underscore form and restarts MainActivity. It also
        // sets the application locales through LocaleManager, which reports them as the hyphenated
        // tag "de-AT".
        assertEquals("de_AT", SettingsManager.getStringPref(picker, "pref_general_AppLanguage"));
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertEquals("de-AT", RuntimeEnvironment.getApplication().getSystemService(LocaleManager.class).getApplicationLocales().toLanguageTags());
    }

    /** The position of a preference on a page's list. */
    static int indexOf(SettingsActivity.SettingsFragment page, String key) {
        // Positions are indexes into the root adapter, the same numbering onItemClick takes. An
        // unknown key fails with the key as the message.
        for (int i = 0; i < page.getPreferenceScreen().getRootAdapter().getCount(); i++) {
            if (key.equals(((android.preference.Preference) page.getPreferenceScreen().getRootAdapter().getItem(i)).getKey())) {
                return i;
            }
        }
        throw new AssertionError(key);
    }

    /**
     * Resolves a string resource through the application context, for checks made where no
     * activity or fragment is at hand.
     */
    static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
