/*
 * Drives the silent-mode screen under Robolectric, opened from the main menu through
 * SettingsTest.openFromMenu, and checks that what its widgets set matches what the static
 * isSilentModeActive reports. The first test moves the end a day on through the real date picker,
 * then switches the period on and probes instants around both bounds, then switches it off. The
 * second test puts the end before the start and expects the switch to stay off.
 */
package com.midara.alarmclock.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.midara.alarmclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SilentModeTest {

    @Test
    public void aPeriodSetAndSwitchedOnSilencesOnlyTheTimesInsideIt() {
        SilentModeActivity activity = SettingsTest.openFromMenu(R.id.action_silent_mode, SilentModeActivity.class);
        assertFalse(activity.doNotDisturbSwitch.isChecked());
        // The end moves a day on through its date picker.
        Calendar tomorrow = (Calendar) activity.endCalendar.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        activity.findViewById(R.id.textViewSilentModeEndDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the dialog's button posted to the main thread before endCalendar is read.
        ShadowLooper.idleMainLooper();
        // Only the day of month is compared, so a month rollover such as the 31st moving to the
        // 1st still matches.
        assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), activity.endCalendar.get(Calendar.DAY_OF_MONTH));

        activity.findViewById(R.id.linearLayoutSilentModeToggle).performClick();
        assertTrue(activity.doNotDisturbSwitch.isChecked());
        long start = activity.startCalendar.getTimeInMillis();
        long end = activity.endCalendar.getTimeInMillis();
        // An hour after the start lies inside the period.
        assertTrue(SilentModeActivity.isSilentModeActive(activity, start + 3600_000L));
        assertTrue(SilentModeActivity.isSilentModeActive(activity, end - 1));
        // These two checks show the period is half-open: one millisecond before the start and the
        // end instant itself are not silent.
        assertFalse(SilentModeActivity.isSilentModeActive(activity, start - 1));
        assertFalse(SilentModeActivity.isSilentModeActive(activity, end));

        // Off again: no time is silent.
        activity.findViewById(R.id.linearLayoutSilentModeToggle).performClick();
        assertFalse(SilentModeActivity.isSilentModeActive(activity, start + 3600_000L));
    }

    @Test
    public void aPeriodThatEndsBeforeItStartsIsNotSwitchedOn() {
        SilentModeActivity activity = SettingsTest.openFromMenu(R.id.action_silent_mode, SilentModeActivity.class);
        // The end is one minute before the start.
        activity.endCalendar.setTimeInMillis(activity.startCalendar.getTimeInMillis() - 60_000L);
        activity.findViewById(R.id.linearLayoutSilentModeToggle).performClick();
        assertFalse(activity.doNotDisturbSwitch.isChecked());
        // Even the start instant is not silent, because the switch refused to turn on.
        assertFalse(SilentModeActivity.isSilentModeActive(activity, activity.startCalendar.getTimeInMillis()));
    }
}
