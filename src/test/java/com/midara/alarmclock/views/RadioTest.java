package com.midara.alarmclock.views;

import static com.midara.alarmclock.views.MusicPreferenceTest.row;
import static com.midara.alarmclock.views.MusicPreferenceTest.settings;
import static com.midara.alarmclock.views.MusicPreferenceTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.midara.alarmclock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.alarm.AlarmStore;
import app.alarm.StopwatchManager;
import app.alarm.TimerManager;
import app.alarm.ui2.SoundTypePreference;
import radiodirectory.RadioDirectoryServer;

/** Internet radio from the local radio directory, after the app's start. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    private MainActivity main;
    private String server;

    @Before
    public void start() throws Exception {
        AlarmStore.defaultValues = null;
        TimerManager.defaultValues = null;
        StopwatchManager.instance = null;
        server = RadioDirectoryServer.start();
        settings().edit().putString("pref_general_RadioDirectoryUrl", server).commit();
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private MusicPreferenceActivity openRadio() {
        SoundTypePreference preference = new SoundTypePreference(main, null, "SettingsFragment", "actionRadio") {
        };
        preference.setKey("pref_alarm_SoundTypeRadioTitle");
        preference.onClick();
        MusicPreferenceActivity picker = Robolectric.buildActivity(MusicPreferenceActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> !picker.isLoading());
        return picker;
    }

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
        MusicPreferenceActivity picker = openRadio();
        assertNotNull(row(picker.resultsContainer, "KXRK"));
        assertNotNull(row(picker.resultsContainer, "WQXR"));
        assertNull(row(picker.resultsContainer, "WNYC"));

        choose(picker, R.id.spinnerRadioGenreMusicPreference, "News");
        assertNotNull(row(picker.resultsContainer, "WNYC"));
        assertNull(row(picker.resultsContainer, "KJZZ"));

        choose(picker, R.id.spinnerRadioGenreMusicPreference, "Jazz");
        choose(picker, R.id.spinnerRadioCountryMusicPreference, "CA");
        assertEquals(1, picker.resultsContainer.getChildCount());
        assertNotNull(row(picker.resultsContainer, "CBCM"));

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        LocationManager locationManager = (LocationManager) picker.getSystemService(Context.LOCATION_SERVICE);
        Location newYork = new Location(LocationManager.NETWORK_PROVIDER);
        newYork.setLatitude(40.75);
        newYork.setLongitude(-73.99);
        newYork.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Shadows.shadowOf(locationManager).simulateLocation(newYork);
        choose(picker, R.id.spinnerRadioCountryMusicPreference, "US");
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
        query.setText("kx");
        picker.findViewById(R.id.buttonSearchRadioPreference).performClick();
        waitUntil(() -> picker.progressView.getVisibility() != View.VISIBLE);
        assertEquals(1, picker.resultsLayout.getChildCount());
        assertNotNull(row(picker.resultsLayout, "KXRK"));

        query.setText("Austin");
        picker.findViewById(R.id.radioButtonCity).performClick();
        picker.findViewById(R.id.buttonSearchRadioPreference).performClick();
        waitUntil(() -> picker.progressView.getVisibility() != View.VISIBLE && row(picker.resultsLayout, "KUTX") != null);

        View kutx = row(picker.resultsLayout, "KUTX");
        kutx.findViewById(R.id.buttonMusicRowDetails).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("KUTX (Rock)\n\nLanguage: English\nLocation: Austin, TX, US\n\nMusic from Austin", ShadowToast.getTextOfLatestToast());

        kutx.performClick();
        assertNotNull(picker.musicPlayer);
        // The preview streams the station from the directory's stream host through the player.
        waitUntil(() -> picker.musicPlayer.prepared && picker.musicPlayer.released);
        picker.findViewById(R.id.buttonSaveMusicPreference).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("KUTX", settings().getString("pref_alarm_SoundTypeRadioTitle", null));
        assertEquals(server + "/1003", settings().getString("pref_alarm_SoundTypeRadioLocation", null));
        assertEquals("1003", settings().getString("pref_alarm_SoundTypeRadioStationId", null));
        assertEquals("US", settings().getString("pref_alarm_SoundTypeRadioUserLocale", null));
    }
}
