/*
 * Checks how MainActivity handles the coarse-location permission when weather after dismissal is
 * turned on. The first test places a fixed network location in the shadow LocationManager and
 * expects the activity to request the permission. Nothing is stored before the grant; once the
 * grant reaches the activity, the latitude and longitude appear in the device-protected statistics
 * preferences. The second test denies the request while the activity is paused and checks that
 * resuming does not ask again.
 */
package com.midara.alarmclock.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.alarm.StopwatchManager;
import app.alarm.TimerManager;

@RunWith(RobolectricTestRunner.class)
public class WeatherLocationTest {

    /**
     * Nulls the static state held by AlarmStore, TimerManager and StopwatchManager, so each test's
     * activity does not reuse what an earlier test loaded.
     */
    @Before
    public void forgetLoadedState() {
        AlarmStore.defaultValues = null;
        TimerManager.defaultValues = null;
        StopwatchManager.instance = null;
    }

    @Test
    public void withWeatherOnTheMainScreenAsksForTheLocationAndStoresItOnceGranted() {
        Application application = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is already stored when the activity built below
        // reads it.
        SettingsManager.getPreferences(application).edit().putBoolean("pref_general_WeatherPostDismissalEnabled", true).commit();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.12);
        here.setTime(System.currentTimeMillis());
        ShadowLocationManager locations = Shadows.shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // With the provider enabled and this fix set as its last known location, a location is
        // ready as soon as the permission is granted.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Runs the main-thread work queued during setup, which includes the permission request
        // checked next.
        ShadowLooper.idleMainLooper();
        assertEquals("android.permission.ACCESS_COARSE_LOCATION", Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        SharedPreferences statistics = application.createDeviceProtectedStorageContext().getSharedPreferences("ApplicationStatisticsPreferences", Context.MODE_PRIVATE);
        // The -1 default coming back means no latitude was stored before the grant.
        assertEquals(-1f, statistics.getFloat("754899f9-0531-47b6-8b42-8617c6fd5b3e", -1f), 0f);

        // The grant is recorded on the application first, so permission checks made while handling
        // the result succeed; 0 in the results array is PERMISSION_GRANTED.
        Shadows.shadowOf(application).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        activity.onRequestPermissionsResult(MainActivity.REQUEST_LOCATION, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, new int[]{0});
        // Stored as floats, so 51.5 and -0.12 are compared within 0.001.
        assertEquals(51.5f, statistics.getFloat("754899f9-0531-47b6-8b42-8617c6fd5b3e", -1f), 0.001f);
        assertEquals(-0.12f, statistics.getFloat("3f24f079-c989-4e0c-8069-87a878c74fb6", -1f), 0.001f);
    }

    @Test
    public void aDeniedLocationIsNotAskedForAgainWhenTheScreenResumes() {
        SettingsManager.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_general_WeatherPostDismissalEnabled", true).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Keeps the request made at startup so a later request can be told apart by identity.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(controller.get()).getLastRequestedPermission();

        // The permission dialog pauses the screen; the denial resumes it.
        controller.pause();
        // -1 is PERMISSION_DENIED, delivered while the activity is paused.
        controller.get().onRequestPermissionsResult(MainActivity.REQUEST_LOCATION, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, new int[]{-1});
        controller.resume();
        // assertSame passes only if resuming recorded no new permission request.
        assertSame(asked, Shadows.shadowOf(controller.get()).getLastRequestedPermission());
    }
}
