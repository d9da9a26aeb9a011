/*
 * Robolectric tests for internet radio: a local RadioDirectoryServer is started and its base URL
 * is stored as pref_general_RadioDirectoryUrl before MainActivity launches, so the picker's
 * station lists, searches, details and previews go to it. openRadio reaches the picker through the
 * alarm settings row with sound type "2", and openStreams reaches the custom stream activity
 * through the timer row with type "5". Launching, row lookup, waiting and the preferences store
 * come from MusicPreferenceTest's static helpers, and cleanup reuses its closeAll over the shared
 * static list of started activities.
 */
package com.midara.alarmclock.views;

import static com.midara.alarmclock.views.MusicPreferenceTest.launch;
import static com.midara.alarmclock.views.MusicPreferenceTest.row;
import static com.midara.alarmclock.views.MusicPreferenceTest.settings;
import static com.midara.alarmclock.views.MusicPreferenceTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.midara.alarmclock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.alarm.AlarmStore;
import app.alarm.StopwatchManager;
import app.alarm.TimerManager;
import radiodirectory.RadioDirectoryServer;

/** Internet radio from the local radio directory, after the app's start. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    private MainActivity main;
    private String server;
    private SettingsActivity.SettingsFragment timerPage;

    @After
    public void closeAll() {
        // A fresh instance works because closeAll only uses the static list and static helpers;
        // its mediaStore field is never touched.
        new MusicPreferenceTest().closeAll();
    }

    @Before
    public void start() throws Exception {
        AlarmStore.defaultValues = null;
        TimerManager.defaultValues = null;
        StopwatchManager.instance = null;
        // Station locations are the returned base URL plus "/" and the station id, for example
        // server + "/1003".
        server = RadioDirectoryServer.start();
        // Stored before MainActivity starts, so the app reads this directory URL from the start.
        settings().edit().putString("pref_general_RadioDirectoryUrl", server).commit();
        main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private MusicPreferenceActivity openRadio() {
        // Sound type "2" makes the alarm page show its radio row.
        SettingsActivity.SettingsFragment page = MusicPreferenceTest.tapSoundRow("2", "pref_alarm_SoundTypeRadioTitle");
        MusicPreferenceActivity picker = launch(MusicPreferenceActivity.class, Shadows.shadowOf(page.getActivity()).getNextStartedActivity());
        waitUntil(() -> !picker.isLoading());
        return picker;
    }

    /**
     * Finds value in the listener's items, sets the spinner there, then calls the listener
     * directly with that position and waits for the list to reload; a value not in items gives
     * position -1.
     */
    private static void choose(MusicPreferenceActivity picker, int spinnerId, String value) {
        Spinner spinner = picker.findViewById(spinnerId);
        android.widget.AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
        int position = ((app.listeners.SpinnerSelectionListener) listener).items.indexOf(value);
        spinner.setSelection(position);
        listener.onItemSelected(spinner, null, position, position);
        waitUntil(() -> !picker.isLoading());
    }

    @Test
    public void stationsByCountryGenreAndNearby() {
        // Coarse location lets the picker read the simulated position below.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        LocationManager locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        Location newYork = new Location(LocationManager.NETWORK_PROVIDER);
        newYork.setLatitude(40.75);
        newYork.setLongitude(-73.99);
        newYork.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // A network fix at 40.75, -73.99 places the device in New York.
        Shadows.shadowOf(locationManager).simulateLocation(newYork);
        MusicPreferenceActivity picker = openRadio();
        // The position found on opening is kept for the nearby stations.
        assertEquals(40.75f, picker.createDeviceProtectedStorageContext().getSharedPreferences("ApplicationStatisticsPreferences", 0)
                .getFloat("754899f9-0531-47b6-8b42-8617c6fd5b3e", -1f), 0.001f);
        Spinner genres = picker.findViewById(R.id.spinnerRadioGenreMusicPreference);
        // The genre spinner starts on "Music".
        assertEquals("Music", ((app.listeners.SpinnerSelectionListener) genres.getOnItemSelectedListener()).items.get(genres.getSelectedItemPosition()));
        assertNotNull(row(picker.resultsContainer, "KXRK"));
        assertNotNull(row(picker.resultsContainer, "WQXR"));
        // In the default country, Music lists KXRK and WQXR but not the news station WNYC.
        assertNull(row(picker.resultsContainer, "WNYC"));

        choose(picker, R.id.spinnerRadioGenreMusicPreference, "News");
        assertNotNull(row(picker.resultsContainer, "WNYC"));
        assertNull(row(picker.resultsContainer, "KJZZ"));

        choose(picker, R.id.spinnerRadioGenreMusicPreference, "Jazz");
        choose(picker, R.id.spinnerRadioCountryMusicPreference, "CA");
        // Jazz in CA gives exactly one station, CBCM.
        assertEquals(1, picker.resultsContainer.getChildCount());
        assertNotNull(row(picker.resultsContainer, "CBCM"));

        choose(picker, R.id.spinnerRadioCountryMusicPreference, "US");
        // The "localRadioStations" genre lists the two stations near the simulated position, each
        // subtitled with its city and genre.
        choose(picker, R.id.spinnerRadioGenreMusicPreference, "localRadioStations");
        assertEquals(2, picker.resultsContainer.getChildCount());
        assertNotNull(row(picker.resultsContainer, "WNYC"));
        assertEquals("(New York, NY) Classical",
                ((TextView) row(picker.resultsContainer, "WQXR").findViewById(R.id.textViewMusicRowSubtitle)).getText().toString());
    }

    @Test
    public void searchShowDetailsPickAndStoreAStation() {
        MusicPreferenceActivity picker = openRadio();
        picker.findViewById(R.id.imageViewToolbarSearchPreference).performClick();
        assertEquals(View.VISIBLE, picker.radioSearchLayout.getVisibility());
        TextView query = picker.findViewById(R.id.editTextSearchRadioPreference);
        // The default search mode finds "kx" only in KXRK.
        query.setText("kx");
        picker.findViewById(R.id.buttonSearchRadioPreference).performClick();
        waitUntil(() -> picker.progressView.getVisibility() != View.VISIBLE);
        assertEquals(1, picker.resultsLayout.getChildCount());
        assertNotNull(row(picker.resultsLayout, "KXRK"));

        query.setText("Austin");
        // City mode matches the query against station locations, so "Austin" finds KUTX.
        picker.findViewById(R.id.radioButtonCity).performClick();
        picker.findViewById(R.id.buttonSearchRadioPreference).performClick();
        waitUntil(() -> picker.progressView.getVisibility() != View.VISIBLE && row(picker.resultsLayout, "KUTX") != null);

        View kutx = row(picker.resultsLayout, "KUTX");
        kutx.findViewById(R.id.buttonMusicRowDetails).performClick();
        // Waits until any toast appears before comparing its text.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Details list the name with its genre, then language, location and description.
        assertEquals("KUTX (Rock)\n\nLanguage: English\nLocation: Austin, TX, US\n\nMusic from Austin", ShadowToast.getTextOfLatestToast());

        kutx.performClick();
        assertNotNull(picker.musicPlayer);
        // The preview streams the station from the directory's stream host through the player.
        waitUntil(() -> picker.musicPlayer.prepared && picker.musicPlayer.buffered);
        picker.findViewById(R.id.buttonSaveMusicPreference).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("KUTX", settings().getString("pref_alarm_SoundTypeRadioTitle", null));
        // The location is the directory URL plus the station id, and the id and the "US" locale
        // are stored alongside it.
        assertEquals(server + "/1003", settings().getString("pref_alarm_SoundTypeRadioLocation", null));
        assertEquals("1003", settings().getString("pref_alarm_SoundTypeRadioStationId", null));
        assertEquals("US", settings().getString("pref_alarm_SoundTypeRadioUserLocale", null));
    }

    /** The Timers page's custom stream row: it shows the stored stream, and its tap opens the streams. */
    private CustomRadioStreamActivity openStreams() {
        timerPage = MusicPreferenceTest.tapSoundRow("5", "pref_timer_SoundTypeCustomRadioTitle");
        // Nothing is stored yet, so the row summary reads none_selected.
        assertEquals(timerPage.getString(R.string.none_selected), timerPage.findPreference("pref_timer_SoundTypeCustomRadioTitle").getSummary());
        CustomRadioStreamActivity streams = launch(CustomRadioStreamActivity.class, Shadows.shadowOf(timerPage.getActivity()).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        return streams;
    }

    /**
     * Fills the name and URL fields of the latest dialog and presses its positive button; returns
     * the dialog so the caller can check whether it stayed open.
     */
    private static androidx.appcompat.app.AlertDialog save(String name, String url) {
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.editTextCustomRadioName)).setText(name);
        ((TextView) dialog.findViewById(R.id.editTextCustomRadioUrl)).setText(url);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static View streamRow(CustomRadioStreamActivity streams, int index) {
        return ((ViewGroup) streams.findViewById(R.id.linearLayoutCustomRadioStations)).getChildAt(index);
    }

    @Test
    public void customStreamIsAddedRefusedWithoutHttpEditedPlayedAndUsed() {
        CustomRadioStreamActivity streams = openStreams();
        streams.findViewById(R.id.fabAddCustomRadio).performClick();
        // An ftp URL is refused: the dialog stays open with the custom_radio_error_http error on
        // the URL field.
        androidx.appcompat.app.AlertDialog dialog = save("Home", "ftp://127.0.0.1/1001");
        assertTrue(dialog.isShowing());
        assertEquals(streams.getString(R.string.custom_radio_error_http),
                ((TextView) dialog.findViewById(R.id.editTextCustomRadioUrl)).getError().toString());
        // An http URL from the local server is accepted and closes the dialog.
        assertFalse(save("Home", server + "/1001").isShowing());

        streamRow(streams, 0).findViewById(R.id.buttonCustomRadioRowEdit).performClick();
        // The edit dialog opens with the stored URL already filled in.
        assertEquals(server + "/1001", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editTextCustomRadioUrl)).getText().toString());
        save("Home FM", server + "/1001");
        // Editing replaces the stream in place, so the count stays at one.
        assertEquals(1, streams.stations.size());
        RadioButton station = streamRow(streams, 0).findViewById(R.id.radioButtonCustomRadioRow);
        assertEquals("Home FM", station.getText().toString());

        station.performClick();
        // Clicking the stream previews it through the player until it is prepared and buffered.
        waitUntil(() -> streams.musicPlayer.prepared && streams.musicPlayer.buffered);
        streams.findViewById(R.id.buttonUseCustomRadio).performClick();
        assertTrue(streams.isFinishing());
        assertEquals("Home FM", settings().getString("pref_timer_SoundTypeCustomRadioTitle", null));
        assertEquals(server + "/1001", settings().getString("pref_timer_SoundTypeCustomRadioLocation", null));
        assertEquals("Home FM", timerPage.findPreference("pref_timer_SoundTypeCustomRadioTitle").getSummary());
        // The resolver keeps the stream as "station1", holding the URL and the name joined by the
        // same ",#:@,';<> " separator.
        assertEquals(server + "/1001,#:@,';<> Home FM", streams.createDeviceProtectedStorageContext()
                .getSharedPreferences("CustomRadioStationResolverPreferences", 0).getString("station1", null));
    }

    @Test
    public void twoHundredStreamsAtMostDeleteAndCancel() {
        SharedPreferences.Editor stored = RuntimeEnvironment.getApplication().createDeviceProtectedStorageContext()
                .getSharedPreferences("CustomRadioStationResolverPreferences", 0).edit();
        // Fills station1 through station200, which puts the list at its limit before the activity
        // opens.
        for (int i = 1; i <= 200; i++) {
            stored.putString("station" + i, "http://127.0.0.1/" + i + ",#:@,';<> Stream " + i);
        }
        stored.commit();
        CustomRadioStreamActivity streams = openStreams();
        // Saved so the assertion below proves that the add button opened no new dialog.
        android.app.Dialog shownBefore = ShadowDialog.getLatestDialog();
        streams.findViewById(R.id.fabAddCustomRadio).performClick();
        assertEquals("Maximum 200 radio stations", ShadowToast.getTextOfLatestToast());
        assertSame("no stream dialog opens", shownBefore, ShadowDialog.getLatestDialog());

        // Deleting the first row and confirming brings the list from 200 rows to 199.
        streamRow(streams, 0).findViewById(R.id.buttonCustomRadioRowDelete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(199, ((ViewGroup) streams.findViewById(R.id.linearLayoutCustomRadioStations)).getChildCount());

        // Cancel finishes the activity without storing a stream location.
        streams.findViewById(R.id.buttonCancelCustomRadio).performClick();
        assertTrue(streams.isFinishing());
        assertNull(settings().getString("pref_timer_SoundTypeCustomRadioLocation", null));
    }
}
