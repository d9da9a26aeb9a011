/*
 * Robolectric tests that drive the sound picker the way the settings open it. Each test starts
 * MainActivity, opens the alarm or timer settings page, sets the sound type list, taps the sound
 * row, launches the captured intent as a MusicPreferenceActivity and waits until it has loaded. A
 * fake media provider registered under the "media" authority supplies the songs. Choices are saved
 * and then read back from the default preferences of the device protected storage context. Every
 * activity started through launch goes into a static list, which the @After methods close in
 * lifecycle order; RadioTest reuses these static helpers and this cleanup.
 */
package com.midara.alarmclock.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.midara.alarmclock.AppTests;
import com.midara.alarmclock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.alarm.AlarmStore;
import app.alarm.StopwatchManager;
import app.alarm.TimerManager;

/** The sound picker, opened as the settings open it, after the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MusicPreferenceTest {
    /**
     * Static rather than per instance, so the list is shared across instances; RadioTest relies on
     * this when it calls closeAll on a fresh MusicPreferenceTest.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();
    private MainActivity main;
    private FakeMediaStore mediaStore;
    /**
     * Set by open and read after saving, to check that the settings page's list shows the chosen
     * title.
     */
    private SettingsActivity.SettingsFragment page;

    @Before
    public void start() {
        // Static state from an earlier test in the same process is cleared before the app starts
        // again.
        AlarmStore.defaultValues = null;
        TimerManager.defaultValues = null;
        StopwatchManager.instance = null;
        mediaStore = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // One second of main looper time lets MainActivity's posted start-up work run before any
        // settings page is opened.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Starts the activity as the system does, to be closed after the test. */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, as a
        // real start would.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    @After
    public void closeMediaStore() {
        mediaStore.shutdown();
    }

    /** Closes what the test started, which stops the previews' players and their threads. */
    @After
    public void closeAll() {
        // Each controller goes through pause, stop and destroy in turn, in the order the
        // activities were started.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        // The list is static, so it must be emptied here, or the next test would try to destroy
        // these activities again.
        started.clear();
        // Uses SettingsTest's cleanup for the page that tapSoundRow opened through
        // SettingsTest.openPage.
        new SettingsTest().closePage();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls done until it is true, failing with "timed out" after 15000 ms of real time; each
     * round advances fake main looper time by 10 ms and sleeps 20 ms of real time so background
     * threads can make progress.
     */
    static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The clock moves on too, for the player's thread.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle runs anything posted by the work that made done true.
        ShadowLooper.idleMainLooper();
    }

    /**
     * On the alarm or timer settings page of titleKey, chooses the sound type, then taps the row
     * of titleKey that it shows, which opens the picker.
     */
    static SettingsActivity.SettingsFragment tapSoundRow(String soundType, String titleKey) {
        // Keys beginning with "pref_alarm_" open the alarm page; any other key, for example
        // "pref_timer_SoundTypeMusicTitle", opens the timer page.
        SettingsActivity.SettingsFragment page = SettingsTest.openPage(titleKey.startsWith("pref_alarm_") ? "fragmentDisplayAlarm" : "fragmentDisplayTimer");
        ((ListPreference) page.findPreference(titleKey.substring(0, 11) + "SoundType")).setValue(soundType);
        ShadowLooper.idleMainLooper();
        // Clears earlier started intents so that the next one the caller reads is the picker's,
        // started by this tap.
        Shadows.shadowOf(page.getActivity()).clearNextStartedActivities();
        // Simulates a tap on the list position that SettingsTest.indexOf finds for the row.
        page.getPreferenceScreen().onItemClick(null, null, SettingsTest.indexOf(page, titleKey), 0);
        return page;
    }

    /** Opens the picker through the sound row of titleKey on its settings page. */
    private MusicPreferenceActivity open(String soundType, String titleKey) {
        page = tapSoundRow(soundType, titleKey);
        MusicPreferenceActivity activity = launch(MusicPreferenceActivity.class, Shadows.shadowOf(page.getActivity()).getNextStartedActivity());
        // Ready only when loading has ended and the progress view is no longer visible.
        waitUntil(() -> !activity.isLoading() && activity.progressView.getVisibility() != View.VISIBLE);
        return activity;
    }

    /**
     * Scans only the direct children and returns the first whose title text equals title exactly,
     * or null if none does; each child must contain textViewMusicRowTitle.
     */
    static View row(ViewGroup list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.textViewMusicRowTitle)).getText().toString().equals(title)) {
                return row;
            }
        }
        return null;
    }

    static SharedPreferences settings() {
        // The same store the picker writes to and the assertions read.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication().createDeviceProtectedStorageContext());
    }

    private static void grantAudio() {
        // Tests that skip this call see the picker request the permission instead.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
    }

    @Test
    public void ringtoneAndBundledSoundAreStoredForTheAlarmSetting() {
        grantAudio();
        // Sound type "0" is the ringtone list, which holds both system ringtones such as Argon and
        // bundled sounds.
        MusicPreferenceActivity picker = open("0", "pref_alarm_SoundTypeRingtoneTitle");
        assertNotNull(row(picker.resultsContainer, "Argon"));
        row(picker.resultsContainer, "Ocean Waves").performClick();
        picker.findViewById(R.id.buttonSaveMusicPreference).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("Ocean Waves", settings().getString("pref_alarm_SoundTypeRingtoneTitle", null));
        // A bundled sound is stored as an android.resource URI to the app's raw resource.
        assertEquals("android.resource://com.midara.alarmclock/raw/alarm_ocean_waves",
                settings().getString("pref_alarm_SoundTypeRingtoneLocation", null));
        // Back on the settings page, its row shows the choice.
        SettingsTest.lastPage.pause().resume();
        ShadowLooper.idleMainLooper();
        // The message argument lists every shown text, so a failure shows what the row displayed
        // instead.
        assertTrue(AppTests.shownTexts(page.getListView()).toString(), AppTests.shownTexts(page.getListView()).contains("Ocean Waves"));
    }

    @Test
    public void musicAsksForStorageThenListsSearchesBrowsesAndPreviews() {
        MusicPreferenceActivity picker = open("1", "pref_timer_SoundTypeMusicTitle");
        // Without READ_MEDIA_AUDIO the picker asks for it with request code 8905.
        assertEquals(8905, Shadows.shadowOf(picker).getLastRequestedPermission().requestCode);
        grantAudio();
        // Robolectric does not answer the request, so the result is delivered by hand; 0 is
        // PackageManager.PERMISSION_GRANTED.
        picker.onRequestPermissionsResult(8905, new String[]{"android.permission.READ_MEDIA_AUDIO"}, new int[]{0});
        waitUntil(() -> !picker.isLoading() && row(picker.resultsContainer, "Sunrise") != null);
        // The music list comes from the media store only, so system ringtones such as Argon are
        // absent.
        assertNull(row(picker.resultsContainer, "Argon"));

        // Preview: the row's click plays it, and it stops after its length (7 s).
        row(picker.resultsContainer, "Sunrise").performClick();
        assertNotNull(picker.musicPlayer);
        // Eight seconds is more than the 7 s preview, so the player has been released.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertNull(picker.musicPlayer);

        // Search by title: "rain" as "contains" finds both rain songs, as "starts with" one.
        picker.findViewById(R.id.imageViewToolbarSearchPreference).performClick();
        assertEquals(View.VISIBLE, picker.musicSearchLayout.getVisibility());
        ((TextView) picker.findViewById(R.id.editTextSearchMusicPreference)).setText("rain");
        picker.findViewById(R.id.radioButtonContains).performClick();
        picker.findViewById(R.id.buttonSearchMusicPreference).performClick();
        // Search results fill resultsLayout, not resultsContainer.
        waitUntil(() -> picker.resultsLayout.getChildCount() == 2);
        picker.findViewById(R.id.radioButtonStartsWith).performClick();
        picker.findViewById(R.id.buttonSearchMusicPreference).performClick();
        waitUntil(() -> picker.resultsLayout.getChildCount() == 1 && row(picker.resultsLayout, "Rain Song") != null);

        // Browse: the document picker (3281) returns one file, which is listed and chosen.
        picker.findViewById(R.id.buttonBrowseFoldersMusicPreference).performClick();
        Intent browse = Shadows.shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, browse.getAction());
        // The returned URI falls under the "media" authority, so FakeMediaStore answers for it.
        Shadows.shadowOf(picker).receiveResult(browse, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://media/external/audio/media/4")));
        waitUntil(() -> row(picker.resultsLayout, "Morning Rain*") != null);
        row(picker.resultsLayout, "Morning Rain*").performClick();
        picker.findViewById(R.id.buttonSaveMusicPreference).performClick();
        assertEquals("Morning Rain*", settings().getString("pref_timer_SoundTypeMusicTitle", null));
        assertEquals("content://media/external/audio/media/4", settings().getString("pref_timer_SoundTypeMusicLocation", null));
    }

    /**
     * Returns the text of the row's checkbox, which in playlist mode is the song's place in the
     * tick order, or empty when unticked.
     */
    private static String label(ViewGroup list, String title) {
        return ((CompoundButton) row(list, title).findViewById(R.id.checkBoxMusicRow)).getText().toString();
    }

    @Test
    public void playlistTicksMovesToTopClearsAndStoresTheList() {
        grantAudio();
        MusicPreferenceActivity picker = open("3", "pref_alarm_SoundTypePlaylistTitle");
        ViewGroup list = picker.resultsContainer;
        row(list, "Sunrise").performClick();
        row(list, "Rain Song").performClick();
        row(list, "Siren").performClick();
        // Ticks are numbered in click order: Sunrise 1, Rain Song 2, Siren 3.
        assertEquals("3", label(list, "Siren"));
        row(list, "Rain Song").performClick();
        // Unticking Rain Song clears its number and moves Siren up from 3 to 2.
        assertEquals("", label(list, "Rain Song"));
        assertEquals("2", label(list, "Siren"));

        // Ticked rows move to the top in tick order, so Sunrise comes before Siren.
        picker.findViewById(R.id.buttonMoveToTopMusicPreference).performClick();
        assertEquals("Sunrise", ((TextView) list.getChildAt(0).findViewById(R.id.textViewMusicRowTitle)).getText().toString());
        assertEquals("Siren", ((TextView) list.getChildAt(1).findViewById(R.id.textViewMusicRowTitle)).getText().toString());

        picker.findViewById(R.id.buttonClearMusicPreference).performClick();
        assertFalse(((CompoundButton) row(list, "Sunrise").findViewById(R.id.checkBoxMusicRow)).isChecked());
        assertTrue(picker.selectedKeys.isEmpty());

        row(list, "Rain Song").performClick();
        row(list, "Sunrise").performClick();
        // Shuffle is stored below as order "2".
        picker.findViewById(R.id.radioButtonPlaylistShuffle).performClick();
        picker.findViewById(R.id.buttonSaveMusicPreference).performClick();
        assertEquals("2 songs", settings().getString("pref_alarm_SoundTypePlaylistTitle", null));
        // Locations are joined in tick order, Rain Song then Sunrise, with the separator
        // ",#:@,';<> ", and the title becomes the count, "2 songs".
        assertEquals("/sdcard/Music/rain.mp3,#:@,';<> /sdcard/Music/sunrise.mp3",
                settings().getString("pref_alarm_SoundTypePlaylistLocation", null));
        assertEquals("2", settings().getString("pref_alarm_SoundTypePlaylistOrder", null));
    }

    @Test
    public void randomKeepsTheStoredListAndTakesAtMost200() {
        grantAudio();
        // A stored location makes Sunrise ticked as number 1 as soon as the picker opens.
        settings().edit().putString("pref_timer_SoundTypeRandomMusicLocation", "/sdcard/Music/sunrise.mp3").commit();
        MusicPreferenceActivity picker = open("4", "pref_timer_SoundTypeRandomMusicTitle");
        assertEquals("1", label(picker.resultsContainer, "Sunrise"));
        assertNull(row(picker.resultsContainer, "Argon"));
        row(picker.resultsContainer, "Tick Tock").performClick();
        // Pads checkBoxes with placeholder checkboxes up to 200 entries, so the next tick reaches
        // the limit; none of them are ticked, so none are saved.
        for (int i = picker.checkBoxes.size(); i < 200; i++) {
            picker.checkBoxes.put("/sdcard/Music/" + i + ".mp3", new android.widget.CheckBox(picker));
        }
        row(picker.resultsContainer, "Rain Song").performClick();
        // The refused tick shows the playlist_max_songs toast and leaves Rain Song out of
        // selectedKeys.
        assertEquals(picker.getString(R.string.playlist_max_songs), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(picker.selectedKeys.contains("/sdcard/Music/rain.mp3"));
        picker.findViewById(R.id.buttonSaveMusicPreference).performClick();
        assertEquals("/sdcard/Music/sunrise.mp3,#:@,';<> android.resource://com.midara.alarmclock/raw/timer_tick_tock",
                settings().getString("pref_timer_SoundTypeRandomMusicLocation", null));
        assertEquals("2 songs", settings().getString("pref_timer_SoundTypeRandomMusicTitle", null));
    }

    @Test
    public void fromTheAlarmEditorTheChoiceGoesBackToItNotToTheSettings() {
        grantAudio();
        // Built directly as the alarm editor would build it, with extraReturnToAlarmDetails set.
        Intent intent = new Intent(main, MusicPreferenceActivity.class).setAction("actionRingtone")
                .putExtra("extraTitleKey", "pref_alarm_SoundTypeRingtoneTitle")
                .putExtra("extraLocationKey", "pref_alarm_SoundTypeRingtoneLocation")
                .putExtra("extraReturnToAlarmDetails", true);
        MusicPreferenceActivity picker = launch(MusicPreferenceActivity.class, intent);
        waitUntil(() -> !picker.isLoading());
        row(picker.resultsContainer, "Cesium").performClick();
        picker.findViewById(R.id.buttonSaveMusicPreference).performClick();
        // The choice goes to AlarmDetailsActivity.pendingRadioSelection under the given title and
        // location keys.
        assertEquals("Cesium", AlarmDetailsActivity.pendingRadioSelection.get("pref_alarm_SoundTypeRingtoneTitle"));
        assertEquals("/system/media/audio/alarms/Cesium.ogg",
                AlarmDetailsActivity.pendingRadioSelection.get("pref_alarm_SoundTypeRingtoneLocation"));
        // The settings store stays untouched.
        assertNull(settings().getString("pref_alarm_SoundTypeRingtoneTitle", null));
    }

    @Test
    public void storageRefusedForGoodOffersTheAppSettings() {
        MusicPreferenceActivity picker = open("1", "pref_alarm_SoundTypeMusicTitle");
        Shadows.shadowOf(picker).clearNextStartedActivities();
        // -1 is PackageManager.PERMISSION_DENIED, which brings up the dialog read below.
        picker.onRequestPermissionsResult(8905, new String[]{"android.permission.READ_MEDIA_AUDIO"}, new int[]{-1});
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = Shadows.shadowOf(picker).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent targets this app's own package.
        assertEquals("package:com.midara.alarmclock", settings.getDataString());
        waitUntil(() -> !picker.isLoading());
        // Even without the permission, the list loads and still shows the bundled Ocean Waves.
        assertNotNull(row(picker.resultsContainer, "Ocean Waves"));
    }
}
