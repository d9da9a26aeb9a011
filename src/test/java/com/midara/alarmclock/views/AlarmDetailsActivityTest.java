package com.midara.alarmclock.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.midara.alarmclock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import alarmui.AlarmListFragment;
import app.alarm.AlarmStore;
import app.alarm.StopwatchManager;
import app.alarm.TimerManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmDetailsActivityTest {

    @Before
    public void forgetLoadedState() {
        // The model keeps what it loaded in statics, and the test class loader outlives one test.
        AlarmStore.defaultValues = null;
        TimerManager.defaultValues = null;
        StopwatchManager.instance = null;
        AlarmDetailsActivity.pendingRadioSelection = null;
        // The app holds SCHEDULE_EXACT_ALARM, as the system grants it on install.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    @After
    public void restoreSharedFlags() {
        // Saving turns off the list's slide-in and asks for a reload; other test classes start from the app's defaults.
        AlarmStore.alarmsSupported = true;
        AlarmListFragment.refreshPending = false;
    }

    /** The launcher's start, once the alarm tab has loaded its list on its background thread. */
    private static MainActivity launchMain() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listViewAlarms);
        for (int wait = 0; wait < 100 && list.getAdapter() == null; wait++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /** Starts the activity that the given one started last, as the system would. */
    private static AlarmDetailsActivity openStarted(android.app.Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(AlarmDetailsActivity.class.getName(), intent.getComponent().getClassName());
        AlarmDetailsActivity details = Robolectric.buildActivity(AlarmDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return details;
    }

    /** The editor for a new alarm, opened with the alarm tab's add button. */
    private static AlarmDetailsActivity openNewAlarm() throws InterruptedException {
        MainActivity main = launchMain();
        main.findViewById(R.id.fabAlarm).performClick();
        return openStarted(main);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pressDialogButton(int which) {
        latestDialog().getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The keys of the stored alarms. */
    private static List<String> alarmKeys() {
        return new ArrayList<String>(AlarmStore.alarms.keySet());
    }

    @Test
    public void aNewAlarmIsSavedScheduledAndListed() throws InterruptedException {
        AlarmDetailsActivity details = openNewAlarm();
        assertNull(details.alarmId);
        // The picker at 8 AM, then the keypad: 0 6 4 5 gives 6:45 AM.
        details.timePicker.setCurrentHour(8);
        click(details.findViewById(R.id.imageButtonAlarmDetailsKeypad));
        View keypad = ShadowDialog.getLatestDialog().findViewById(R.id.button0).getRootView();
        for (int digit : new int[] {R.id.button0, R.id.button6, R.id.button4, R.id.button5}) {
            keypad.findViewById(digit).performClick();
        }
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(6, (int) details.timePicker.getCurrentHour());
        assertEquals(45, (int) details.timePicker.getCurrentMinute());
        // The label dialog.
        click(details.findViewById(R.id.linearLayoutDetailsLabel));
        details.labelEditText.setText("  Work ");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Work", ((TextView) details.findViewById(R.id.textViewDetailsLabel)).getText().toString());
        // Monday and Wednesday.
        click(details.dayButton2);
        click(details.dayButton4);
        assertEquals("Mon, Wed", ((TextView) details.findViewById(R.id.textViewDetailsRepeatDays)).getText().toString());

        click(details.saveButton);
        String key = details.alarmId;
        assertNotNull(key);
        assertEquals("6", AlarmStore.getAlarmField(key, "alarmTriggerHourOfDay"));
        assertEquals("45", AlarmStore.getAlarmField(key, "alarmTriggerMinutes"));
        assertEquals("2,4", AlarmStore.getAlarmField(key, "alarmRepeatDays"));
        assertEquals("Work", AlarmStore.getAlarmField(key, "label"));
        assertEquals("true", AlarmStore.getAlarmField(key, "isActive"));
        long trigger = Long.parseLong(AlarmStore.getAlarmField(key, "alarmTriggerTimeInMillis"));
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) details.getSystemService(Context.ALARM_SERVICE));
        assertEquals(trigger, alarms.getNextScheduledAlarm().triggerAtTime);
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(trigger);
        assertTrue(at.get(java.util.Calendar.DAY_OF_WEEK) == 2 || at.get(java.util.Calendar.DAY_OF_WEEK) == 4);
        assertEquals(6, at.get(java.util.Calendar.HOUR_OF_DAY));

        // Save goes back to the list, which shows the new alarm.
        Intent back = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(AlarmListFragment.refreshPending);
        AlarmStore.defaultValues = null;
        MainActivity main = launchMain();
        ListView list = main.findViewById(R.id.listViewAlarms);
        assertTrue(texts(list).toString(), texts(list).containsAll(java.util.Arrays.asList("Work", "6:45 AM")));
    }

    /** An alarm made as the app makes one, then the editor opened from its row in the list. */
    private static AlarmDetailsActivity openStoredAlarm(int hour, int minute, String label) throws InterruptedException {
        new AlarmStore(RuntimeEnvironment.getApplication()).createAlarm2(hour, minute, 0, new java.util.TreeSet(), "", label, false, true, true, 0L);
        AlarmStore.defaultValues = null;
        MainActivity main = launchMain();
        ListView list = main.findViewById(R.id.listViewAlarms);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getTag() instanceof android.support.v4.media.b_2) {
                list.performItemClick(row, list.getPositionForView(row), 0L);
                return openStarted(main);
            }
        }
        throw new AssertionError("no alarm row");
    }

    private static long scheduledTrigger(Context context) {
        ShadowAlarmManager.ScheduledAlarm next = Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        return next == null ? -1L : next.triggerAtTime;
    }

    @Test
    public void editingSavesAndReschedulesCancelKeepsAndDeleteRemoves() throws InterruptedException {
        AlarmDetailsActivity details = openStoredAlarm(7, 30, "Gym");
        String key = details.alarmId;
        assertEquals(7, (int) details.timePicker.getCurrentHour());
        assertEquals("Gym", ((TextView) details.findViewById(R.id.textViewDetailsLabel)).getText().toString());
        details.timePicker.setCurrentHour(9);
        click(details.saveButton);
        assertEquals("9", AlarmStore.getAlarmField(key, "alarmTriggerHourOfDay"));
        long trigger = Long.parseLong(AlarmStore.getAlarmField(key, "alarmTriggerTimeInMillis"));
        assertEquals(trigger, scheduledTrigger(details));
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(trigger);
        assertEquals(9, at.get(java.util.Calendar.HOUR_OF_DAY));

        // Cancel leaves the alarm as it was.
        Intent edit = new Intent(details, AlarmDetailsActivity.class).putExtra("intentExtraName", key);
        AlarmDetailsActivity again = Robolectric.buildActivity(AlarmDetailsActivity.class, edit).setup().get();
        again.timePicker.setCurrentHour(11);
        click(again.cancelButton);
        assertEquals("9", AlarmStore.getAlarmField(key, "alarmTriggerHourOfDay"));
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // Delete asks first; OK removes the alarm and its schedule.
        AlarmDetailsActivity last = Robolectric.buildActivity(AlarmDetailsActivity.class, edit).setup().get();
        click(last.deleteButton);
        assertTrue(AlarmStore.alarms.containsKey(key));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(AlarmStore.alarms.containsKey(key));
        assertEquals(-1L, scheduledTrigger(last));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
