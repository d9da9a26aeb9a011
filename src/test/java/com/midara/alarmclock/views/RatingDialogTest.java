/*
 * Drives MainActivity under Robolectric to check when the rate-the-app dialog appears and what
 * each of its three buttons writes to the device-protected statistics preferences. Each test seeds
 * those preferences, launches the activity through launchAndFindRatingDialog, and then reads the
 * install time, remind-later time and completion flags back through statistics(). A test may
 * launch the activity more than once, to show whether the dialog comes back.
 */
package com.midara.alarmclock.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.alarm.AlarmStore;
import app.alarm.StopwatchManager;
import app.alarm.TimerManager;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. The tests shift stored times by
     * multiples of it.
     */
    private static final long DAY = 86400000L;

    /**
     * Runs before every test. These static fields can hold values loaded by an earlier test's
     * activity, so they are nulled and the next launch has to load them again.
     */
    @Before
    public void forgetLoadedState() {
        AlarmStore.defaultValues = null;
        TimerManager.defaultValues = null;
        StopwatchManager.instance = null;
    }

    /**
     * Opens the same file name in device-protected storage, so values seeded here are what the
     * launched activity reads, and the flags it writes can be asserted. The tests rely on
     * MainActivity using this same file.
     */
    private static SharedPreferences statistics() {
        return RuntimeEnvironment.getApplication().createDeviceProtectedStorageContext().getSharedPreferences("ApplicationStatisticsPreferences", Context.MODE_PRIVATE);
    }

    /** The rating dialog MainActivity shows when started, or null. */
    private static AlertDialog launchAndFindRatingDialog() {
        // setup() takes the activity to the resumed state. Idling the main looper then runs any
        // posted work, so a dialog posted during startup is already showing when the loop looks
        // for it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Matches on the alert title text instead of taking the latest dialog, so no other dialog
        // shown during launch is mistaken for this one. The isShowing check skips a rating dialog
        // that an earlier launch in the same test already dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            if (dialog.isShowing() && title != null && title.getText().toString().equals(activity.getString(com.midara.alarmclock.R.string.rate_app_dialog_title))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void aFreshInstallIsNotAskedToRate() {
        assertNull(launchAndFindRatingDialog());
        assertTrue("the first start records the install time", statistics().getLong("installMillis", 0) > 0);
    }

    @Test
    public void tenDaysAfterInstallTheDialogAsksAndRateNowOpensTheStorePage() {
        // Backdates the install by 11 days, one day past the ten-day mark the test name refers to,
        // so the launch falls after it.
        statistics().edit().putLong("installMillis", System.currentTimeMillis() - 11 * DAY).commit();
        AlertDialog dialog = launchAndFindRatingDialog();
        assertNotNull(dialog);

        // The positive button is the rate-now choice. The idle lets its click handler run before
        // the started intent and the completed flag are read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.midara.alarmclock", store.getDataString());
        assertTrue(statistics().getBoolean("ratingDialogCompleted", false));
        // A second launch in the same test must find no dialog once ratingDialogCompleted is true.
        assertNull("a rated app is not asked again", launchAndFindRatingDialog());
    }

    @Test
    public void laterPutsItOffTenDaysAndNeverStopsIt() {
        statistics().edit().putLong("installMillis", System.currentTimeMillis() - 11 * DAY).commit();
        // The neutral button is the later choice.
        launchAndFindRatingDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        long later = statistics().getLong("ratingDialogRemindLater", 0);
        // Compared against now plus nine days rather than ten, so time passing during the test
        // cannot fail it. For example, a stored now + 10 × 86,400,000 still exceeds now + 9 ×
        // 86,400,000.
        assertTrue(later > System.currentTimeMillis() + 9 * DAY);
        assertNull(launchAndFindRatingDialog());

        // Moving the remind time to one millisecond in the past makes the dialog due again, so the
        // negative button can be reached.
        statistics().edit().putLong("ratingDialogRemindLater", System.currentTimeMillis() - 1).commit();
        launchAndFindRatingDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(statistics().getBoolean("ratingDialogDoNotRemind", false));
        // Clearing the remind time as well leaves ratingDialogDoNotRemind as the only thing that
        // can keep the dialog hidden on the next launch.
        statistics().edit().putLong("ratingDialogRemindLater", 0).commit();
        assertNull(launchAndFindRatingDialog());
    }
}
