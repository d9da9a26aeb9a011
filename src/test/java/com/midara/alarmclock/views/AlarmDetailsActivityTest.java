/*
 * Robolectric tests that drive the alarm editor the way a user would, from the alarm tab's add
 * button or a list row through the time, label, day, calendar and setting dialogs to save, cancel,
 * delete and reset. Each test then checks what AlarmStore holds, what the shadow AlarmManager has
 * scheduled and what the screens show. The helpers share the main looper: after each click or
 * dialog button they idle it so posted work runs before the next step. Static model state is
 * cleared before each test and the shared flags restored after it, because tests run one after
 * another in one class loader.
 */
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
import org.robolectric.shadows.ShadowToast;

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
        // The timer defaults are cleared along with the alarm store's, so no test sees values
        // loaded by an earlier one.
        TimerManager.defaultValues = null;
        StopwatchManager.instance = null;
        // A selection left here by the music-picker test would otherwise reach the next editor
        // when it resumes.
        AlarmDetailsActivity.pendingRadioSelection = null;
        // The app holds SCHEDULE_EXACT_ALARM, as the system grants it on install.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    @After
    public void restoreSharedFlags() {
        // Saving turns off the list's slide-in and asks for a reload; other test classes start from the app's defaults.
        AlarmStore.alarmsSupported = true;
        // refreshPending is set by a save, and aNewAlarmIsSavedScheduledAndListed asserts that it
        // is true, so it has to start each test false.
        AlarmListFragment.refreshPending = false;
    }

    /** The launcher's start, once the alarm tab has loaded its list on its background thread. */
    private static MainActivity launchMain() throws InterruptedException {
        // setup() runs create, start and resume. The alarm list is filled on a background thread,
        // so the list's adapter may still be null right after this.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listViewAlarms);
        // The loop polls up to 100 times with a 20 ms sleep, about 2 seconds at most, idling the
        // main looper each time so the background result gets posted to the list.
        for (int wait = 0; wait < 100 && list.getAdapter() == null; wait++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Work posted with a delay of up to one second, such as the list's own follow-up, runs
        // here before the test goes on.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /** Starts the activity that the given one started last, as the system would. */
    private static AlarmDetailsActivity openStarted(android.app.Activity from) {
        // The intent is the one the given activity passed to startActivity. Checking its class
        // first makes a wrong target fail here, not later as an odd null.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(AlarmDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the same intent hands the editor its extras, so it opens the same alarm
        // that tapping would have opened.
        AlarmDetailsActivity details = Robolectric.buildActivity(AlarmDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return details;
    }

    /** The editor for a new alarm, opened with the alarm tab's add button. */
    static AlarmDetailsActivity openNewAlarm() throws InterruptedException {
        MainActivity main = launchMain();
        main.findViewById(R.id.fabAlarm).performClick();
        return openStarted(main);
    }

    private static AlertDialog latestDialog() {
        // The cast holds only while the newest dialog is an appcompat AlertDialog. Callers use
        // this just after opening one of those.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The argument is one of DialogInterface's BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL
     * constants. Idling afterwards lets the dialog's handler and any view updates finish.
     */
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
        // A new alarm has no key until it is saved.
        assertNull(details.alarmId);
        // The picker at 8 AM, then the keypad: 0 6 4 5 gives 6:45 AM.
        details.timePicker.setCurrentHour(8);
        click(details.findViewById(R.id.imageButtonAlarmDetailsKeypad));
        // The keypad's buttons sit in the dialog's root view, so it is looked up once and each
        // digit is clicked inside it.
        View keypad = ShadowDialog.getLatestDialog().findViewById(R.id.button0).getRootView();
        for (int digit : new int[] {R.id.button0, R.id.button6, R.id.button4, R.id.button5}) {
            keypad.findViewById(digit).performClick();
        }
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Entering the keypad digits replaces the picker's 8 o'clock, which shows that the
        // positive button copies the entry back into the picker.
        assertEquals(6, (int) details.timePicker.getCurrentHour());
        assertEquals(45, (int) details.timePicker.getCurrentMinute());
        // The label dialog.
        click(details.findViewById(R.id.linearLayoutDetailsLabel));
        // The spaces are there to show that saving the label trims them: the summary and the
        // stored label are both plain "Work".
        details.labelEditText.setText("  Work ");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Work", ((TextView) details.findViewById(R.id.textViewDetailsLabel)).getText().toString());
        // No speech recognizer here, so the label dialog has no voice button.
        assertNull(details.voiceInputButton);
        // Monday and Wednesday.
        click(details.dayButton2);
        click(details.dayButton4);
        assertEquals("Mon, Wed", ((TextView) details.findViewById(R.id.textViewDetailsRepeatDays)).getText().toString());

        click(details.saveButton);
        String key = details.alarmId;
        assertNotNull(key);
        // Every alarm field is read back as a string, so hours, flags and times are all compared
        // as text.
        assertEquals("6", AlarmStore.getAlarmField(key, "alarmTriggerHourOfDay"));
        assertEquals("45", AlarmStore.getAlarmField(key, "alarmTriggerMinutes"));
        assertEquals("2,4", AlarmStore.getAlarmField(key, "alarmRepeatDays"));
        assertEquals("Work", AlarmStore.getAlarmField(key, "label"));
        assertEquals("true", AlarmStore.getAlarmField(key, "isActive"));
        long trigger = Long.parseLong(AlarmStore.getAlarmField(key, "alarmTriggerTimeInMillis"));
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) details.getSystemService(Context.ALARM_SERVICE));
        // The time stored with the alarm has to be the exact time handed to AlarmManager, not just
        // one on the same day.
        assertEquals(trigger, alarms.getNextScheduledAlarm().triggerAtTime);
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(trigger);
        // Which of the two days comes next depends on the day the test runs, so either Calendar
        // day 2 or 4 is accepted.
        assertTrue(at.get(java.util.Calendar.DAY_OF_WEEK) == 2 || at.get(java.util.Calendar.DAY_OF_WEEK) == 4);
        assertEquals(6, at.get(java.util.Calendar.HOUR_OF_DAY));

        // Save goes back to the list, which shows the new alarm.
        Intent back = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Saving also leaves this flag set for the list screen.
        assertTrue(AlarmListFragment.refreshPending);
        // The loaded defaults are dropped, as in forgetLoadedState, so the next launch loads the
        // list again with the saved alarm in it.
        AlarmStore.defaultValues = null;
        MainActivity main = launchMain();
        ListView list = main.findViewById(R.id.listViewAlarms);
        // The list's texts are passed as the failure message, so a miss prints what the rows did
        // show.
        assertTrue(texts(list).toString(), texts(list).containsAll(java.util.Arrays.asList("Work", "6:45 AM")));
    }

    /** An alarm made as the app makes one, then the editor opened from its row in the list. */
    private static AlarmDetailsActivity openStoredAlarm(int hour, int minute, String label) throws InterruptedException {
        // The alarm is made through AlarmStore itself rather than through the editor. Clearing
        // defaultValues afterwards makes launchMain load the list again so the new alarm appears
        // in it.
        new AlarmStore(RuntimeEnvironment.getApplication()).createAlarm(hour, minute, 0, new java.util.TreeSet(), "", label, false, true, true, 0L);
        AlarmStore.defaultValues = null;
        MainActivity main = launchMain();
        ListView list = main.findViewById(R.id.listViewAlarms);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The first child whose tag is a b_2 is clicked. If no row carries such a tag, the
            // AssertionError below is thrown.
            if (row.getTag() instanceof android.support.v4.media.b_2) {
                // performItemClick goes through the list's item-click listener, which is how the
                // editor gets started for that row.
                list.performItemClick(row, list.getPositionForView(row), 0L);
                return openStarted(main);
            }
        }
        throw new AssertionError("no alarm row");
    }

    private static long scheduledTrigger(Context context) {
        ShadowAlarmManager.ScheduledAlarm next = Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // -1 is returned when nothing is scheduled, which is how the delete check tells that the
        // schedule was removed.
        return next == null ? -1L : next.triggerAtTime;
    }

    @Test
    public void editingSavesAndReschedulesCancelKeepsAndDeleteRemoves() throws InterruptedException {
        AlarmDetailsActivity details = openStoredAlarm(7, 30, "Gym");
        String key = details.alarmId;
        assertEquals(7, (int) details.timePicker.getCurrentHour());
        assertEquals("Gym", ((TextView) details.findViewById(R.id.textViewDetailsLabel)).getText().toString());
        // Only the hour changes. The minutes stay at 30 from the stored alarm.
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
        // Cancel still returns to MainActivity, but the store keeps hour 9, not the 11 set on the
        // picker.
        click(again.cancelButton);
        assertEquals("9", AlarmStore.getAlarmField(key, "alarmTriggerHourOfDay"));
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // Delete asks first; OK removes the alarm and its schedule.
        AlarmDetailsActivity last = Robolectric.buildActivity(AlarmDetailsActivity.class, edit).setup().get();
        click(last.deleteButton);
        // Clicking delete only opens the confirmation dialog, so the alarm is still stored until
        // OK is pressed.
        assertTrue(AlarmStore.alarms.containsKey(key));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(AlarmStore.alarms.containsKey(key));
        assertEquals(-1L, scheduledTrigger(last));
    }

    /**
     * Returns midnight of the day that is the given number of days from today, so two calls with
     * the same offset compare equal.
     */
    private static java.util.Calendar dayFromToday(int days) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls over into the next month or year, so an offset of 5 near a
        // month's end still gives the right date.
        date.add(java.util.Calendar.DAY_OF_MONTH, days);
        // The six-argument set leaves milliseconds as they were, so the next line zeroes them.
        // Otherwise exact millisecond comparisons would fail.
        date.set(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH), date.get(java.util.Calendar.DAY_OF_MONTH), 0, 0, 0);
        date.set(java.util.Calendar.MILLISECOND, 0);
        return date;
    }

    /**
     * A new alarm at 8:15 made a calendar alarm: the dates chosen on the calendar dialog, and for
     * a repeat the unit (0 days, 1 weeks, 2 months) and count; then saved. Returns its key.
     */
    private static String saveCalendarAlarm(int unit, int count, java.util.Calendar... dates) throws InterruptedException {
        AlarmDetailsActivity details = openNewAlarm();
        details.timePicker.setCurrentHour(8);
        details.timePicker.setCurrentMinute(15);
        click(details.findViewById(R.id.radioButtonAlarmTypeCalendar));
        click(details.findViewById(R.id.linearLayoutDetailsCalendar));
        // The calendar dialog is a plain Dialog, so it is not cast to AlertDialog here.
        Dialog calendar = ShadowDialog.getLatestDialog();
        ((com.applandeo.materialcalendarview.CalendarView) calendar.findViewById(R.id.calendarViewAlarmDetails)).setSelectedDates(java.util.Arrays.asList(dates));
        if (count > 0) {
            // A count above 0 switches the dialog to repeating. With 0 it stays on plain dates,
            // which gives the one-date and several-date types.
            click(calendar.findViewById(R.id.radioButtonCalendarRepeat));
            ((android.widget.Spinner) calendar.findViewById(R.id.spinnerCalendarUnit)).setSelection(unit);
            // The main looper is idled after choosing the unit so the dialog can react to the
            // change before the count is set.
            ShadowLooper.idleMainLooper();
            ((android.widget.Spinner) calendar.findViewById(unit == 0 ? R.id.spinnerCalendarDayCount : R.id.spinnerCalendarWeekMonthCount)).setSelection(count - 1);
            ShadowLooper.idleMainLooper();
        }
        click(calendar.findViewById(R.id.buttonCalendarOk));
        // A delay of up to one second is allowed so work posted after OK, such as the time-until
        // text, runs before save.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(details.saveButton);
        return details.alarmId;
    }

    private static void assertTriggersAt(String key, java.util.Calendar date) {
        // Changes the calendar passed in, turning midnight of that date into 8:15, the time
        // saveCalendarAlarm sets.
        date.set(java.util.Calendar.HOUR_OF_DAY, 8);
        date.set(java.util.Calendar.MINUTE, 15);
        assertEquals(date.getTimeInMillis(), Long.parseLong(AlarmStore.getAlarmField(key, "alarmTriggerTimeInMillis")));
        // The application context is used because the editor that saved the alarm is not kept. The
        // shadow AlarmManager is reached through it.
        assertEquals(date.getTimeInMillis(), scheduledTrigger(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void calendarAlarmsStoreTheirTypeDatesAndInterval() throws InterruptedException {
        // One date: type 1, on that date.
        String date = saveCalendarAlarm(0, 0, dayFromToday(3));
        assertEquals("1", AlarmStore.getAlarmField(date, "alarmType"));
        assertEquals(String.valueOf(dayFromToday(3).get(java.util.Calendar.DAY_OF_MONTH)), AlarmStore.getAlarmField(date, "alarmCalendarDay"));
        assertTriggersAt(date, dayFromToday(3));
        // Each calendar alarm is deleted before the next is made, so the next scheduled alarm
        // checked later belongs to the one just saved.
        new AlarmStore(RuntimeEnvironment.getApplication()).deleteAlarm(date, true, true);

        // Several dates: type 2, all dates kept, first on the earliest.
        String several = saveCalendarAlarm(0, 0, dayFromToday(5), dayFromToday(2));
        assertEquals("2", AlarmStore.getAlarmField(several, "alarmType"));
        assertEquals(AlarmStore.formatMultipleDaysDates(java.util.Arrays.asList(dayFromToday(2), dayFromToday(5))), AlarmStore.getAlarmField(several, "alarmCalendarMultipleDaysSelectedDates"));
        assertTriggersAt(several, dayFromToday(2));
        new AlarmStore(RuntimeEnvironment.getApplication()).deleteAlarm(several, true, true);

        // Every 3 days (type 5) and every 2 weeks (type 4), from the date chosen.
        String days = saveCalendarAlarm(0, 3, dayFromToday(1));
        assertEquals("5", AlarmStore.getAlarmField(days, "alarmType"));
        assertEquals("3", AlarmStore.getAlarmField(days, "alarmCalendarRepeatInterval"));
        assertEquals("false", AlarmStore.getAlarmField(days, "alarmDeleteAfterDismissed"));
        assertTriggersAt(days, dayFromToday(1));
        new AlarmStore(RuntimeEnvironment.getApplication()).deleteAlarm(days, true, true);
        // A unit of 1 means weeks, and the count of 2 goes through the week/month spinner at
        // position 1.
        String weeks = saveCalendarAlarm(1, 2, dayFromToday(4));
        assertEquals("4", AlarmStore.getAlarmField(weeks, "alarmType"));
        assertEquals("2", AlarmStore.getAlarmField(weeks, "alarmCalendarRepeatInterval"));
        assertTriggersAt(weeks, dayFromToday(4));
    }

    /** Picks the entry at the position in the open single-choice dialog. */
    private static void choose(int position) {
        // Clicking the item with a null view still goes through the list's listener. Idling lets
        // the dialog's choice handler update the summary.
        latestDialog().getListView().performItemClick(null, position, 0L);
        ShadowLooper.idleMainLooper();
    }

    private static String summary(AlarmDetailsActivity details, int viewId) {
        return ((TextView) details.findViewById(viewId)).getText().toString();
    }

    /** The text of the last toast, plain or in the app's own toast view. */
    private static String latestToastText() {
        // Toasts built with text have it read directly. Toasts with a custom view return null
        // here, so the shown texts of their view are joined with spaces.
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast().toString();
        }
        return String.join(" ", texts(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void eachPickerShowsItsChoiceAndTheAlarmStoresIt() throws InterruptedException {
        // The controller is kept so the test can pause and resume this editor later.
        org.robolectric.android.controller.ActivityController<AlarmDetailsActivity> controller;
        MainActivity main = launchMain();
        main.findViewById(R.id.fabAlarm).performClick();
        controller = Robolectric.buildActivity(AlarmDetailsActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup();
        AlarmDetailsActivity details = controller.get();
        // Sound type Music opens the music picker for this alarm's keys; what it hands back shows.
        click(details.findViewById(R.id.linearLayoutDetailsSoundType));
        // Position 1 of the sound type dialog is Music, which starts the music picker instead of
        // just closing.
        choose(1);
        Intent picker = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(MusicPreferenceActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("actionMusic", picker.getAction());
        assertEquals("pref_alarm_SoundTypeMusicTitle", picker.getStringExtra("extraTitleKey"));
        assertEquals("pref_alarm_SoundTypeMusicLocation", picker.getStringExtra("extraLocationKey"));
        // The map is filled under the same title and location keys the picker was given.
        AlarmDetailsActivity.pendingRadioSelection = new java.util.HashMap<>();
        AlarmDetailsActivity.pendingRadioSelection.put("pref_alarm_SoundTypeMusicTitle", "Morning song");
        AlarmDetailsActivity.pendingRadioSelection.put("pref_alarm_SoundTypeMusicLocation", "/music/morning.mp3");
        // Pausing and resuming makes the editor read pendingRadioSelection again, so the song
        // title shows in the sound summary.
        controller.pause().resume();
        assertEquals("Music: Morning song", summary(details, R.id.textViewDetailsSoundType));
        // Volume and math difficulty come from their seek bars.
        android.widget.SeekBar volume = details.findViewById(R.id.seekBarVolumePreference);
        volume.setProgress(volume.getMax());
        // setProgress alone does not call the stop-tracking callback. Calling it directly is what
        // saves the full-scale volume, stored as "100".
        details.volumePreference.onStopTrackingTouch(volume);
        // Dismiss by math: its section opens; 3 problems at the hardest level.
        click(details.findViewById(R.id.linearLayoutDetailsDismissMethod));
        choose(1);
        assertEquals("Math problems", summary(details, R.id.textViewDetailsDismissMethod));
        assertTrue(details.findViewById(R.id.linearLayoutDetailsMathDismissWrapper).isShown());
        click(details.findViewById(R.id.linearLayoutDetailsMathDismissQuestions));
        // Position 2 of the problems dialog is 3 problems, shown as "After 3 problems" and stored
        // as "3".
        choose(2);
        assertEquals("After 3 problems", summary(details, R.id.textViewDetailsMathDismissQuestions));
        android.widget.SeekBar difficulty = details.findViewById(R.id.seekBarDetailsMathDismissDifficulty);
        difficulty.setProgress(3);
        // The difficulty bar's listener is taken from its shadow, because the stored difficulty of
        // 3 is updated from its stop-tracking callback.
        Shadows.shadowOf(difficulty).getOnSeekBarChangeListener().onStopTrackingTouch(difficulty);
        ShadowLooper.idleMainLooper();
        // Speak time off hides its repeat; snooze off hides the snooze settings.
        click(details.findViewById(R.id.linearLayoutDetailsSpeakTime));
        // Position 0 turns speak time off. It is stored as SpeakTimeDelay "0", and the repeat row
        // is hidden.
        choose(0);
        assertEquals(View.GONE, details.findViewById(R.id.linearLayoutDetailsSpeakTimeRepeat).getVisibility());
        // One click toggles snooze from on to off and hides its settings, so "false" is stored.
        click(details.findViewById(R.id.relativeLayoutDetailsSnoozeEnabled));
        assertEquals(View.GONE, details.findViewById(R.id.linearLayoutDetailsSnoozeEnabledWrapper).getVisibility());
        // The advanced section: mayday 5 minutes hides auto snooze and dismiss.
        click(details.findViewById(R.id.linearLayoutDetailsAdvancedButton));
        assertTrue(details.findViewById(R.id.linearLayoutDetailsMayday).isShown());
        click(details.findViewById(R.id.linearLayoutDetailsMayday));
        // Position 4 is the 5-minute mayday. Setting it hides the auto snooze and dismiss wrapper,
        // and "5" is stored.
        choose(4);
        assertEquals("Rings anew if not dismissed 5 minutes after the alarm time", summary(details, R.id.textViewDetailsMayday));
        assertEquals(View.GONE, details.findViewById(R.id.linearLayoutDetailsAutoDismissMaydayWrapper).getVisibility());

        click(details.saveButton);
        String key = details.alarmId;
        assertEquals("1", AlarmStore.getAlarmField(key, "pref_alarm_SoundType"));
        assertEquals("Morning song", AlarmStore.getAlarmField(key, "pref_alarm_SoundTypeMusicTitle"));
        assertEquals("/music/morning.mp3", AlarmStore.getAlarmField(key, "pref_alarm_SoundTypeMusicLocation"));
        assertEquals("100", AlarmStore.getAlarmField(key, "pref_alarm_Volume"));
        assertEquals("1", AlarmStore.getAlarmField(key, "pref_alarm_DismissMethod"));
        assertEquals("3", AlarmStore.getAlarmField(key, "pref_alarm_MathDismissQuestions"));
        assertEquals("3", AlarmStore.getAlarmField(key, "pref_alarm_MathDismissDifficulty"));
        assertEquals("0", AlarmStore.getAlarmField(key, "pref_alarm_SpeakTimeDelay"));
        assertEquals("false", AlarmStore.getAlarmField(key, "pref_alarm_SnoozeEnabled"));
        assertEquals("5", AlarmStore.getAlarmField(key, "pref_alarm_MaydayDuration"));
    }

    @Test
    public void resetPutsTheDefaultsBackAndHelpOpens() throws InterruptedException {
        AlarmDetailsActivity details = openNewAlarm();
        click(details.findViewById(R.id.buttonAlarmDetailsAlarmTypeHelp));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(details.getString(R.string.help_alarm_types_description)));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        click(details.findViewById(R.id.linearLayoutDetailsLabel));
        // The label dialog's neutral button opens its help dialog, which is then closed with OK.
        pressDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(details.getString(R.string.alarm_label_dialog_help)));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        click(details.findViewById(R.id.linearLayoutDetailsSnoozeDuration));
        // Position 6 of the snooze dialog is 15 minutes, so the reset below has a change to undo.
        choose(6);
        assertEquals("15 minutes", summary(details, R.id.textViewDetailsSnoozeDuration));
        click(details.findViewById(R.id.linearLayoutDetailsAdvancedButton));
        click(details.findViewById(R.id.buttonAlarmDetailsReset));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(details.getString(R.string.settings_alarm_reset_confirmation)));
        // Confirming the reset puts SnoozeDuration back to "5" and shows a toast that says so.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("5", details.getStringSetting("pref_alarm_SnoozeDuration"));
        assertEquals("5 minutes", summary(details, R.id.textViewDetailsSnoozeDuration));
        assertEquals(details.getString(R.string.settings_alarm_reset_alarm_toast), latestToastText());
        // Now the settings are the defaults, and the dialog says so.
        click(details.findViewById(R.id.buttonAlarmDetailsReset));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(details.getString(R.string.settings_alarm_reset_same_as_defaults)));
    }

    @Test
    public void aCalendarDateInThePastIsRefusedAndNothingStored() throws InterruptedException {
        AlarmDetailsActivity details = openNewAlarm();
        // Midnight today has always passed by the time the test runs, so the one chosen date is in
        // the past.
        details.timePicker.setCurrentHour(0);
        details.timePicker.setCurrentMinute(0);
        click(details.findViewById(R.id.radioButtonAlarmTypeCalendar));
        click(details.findViewById(R.id.linearLayoutDetailsCalendar));
        Dialog calendar = ShadowDialog.getLatestDialog();
        ((com.applandeo.materialcalendarview.CalendarView) calendar.findViewById(R.id.calendarViewAlarmDetails)).setSelectedDates(java.util.Arrays.asList(dayFromToday(0)));
        click(calendar.findViewById(R.id.buttonCalendarOk));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String message = details.getString(R.string.settings_alarm_type_calendar_must_be_in_future);
        // The time-until line shows the refusal as soon as the calendar dialog closes, before any
        // save.
        assertEquals(message, details.timeUntilText.getText().toString());
        click(details.saveButton);
        // Saving is refused with the same text as a toast. No key is made, nothing is stored and
        // the editor does not go back to the list.
        assertEquals(message, latestToastText());
        assertNull(details.alarmId);
        assertTrue(AlarmStore.alarms.isEmpty());
        assertNull(Shadows.shadowOf(details).getNextStartedActivity());
    }

    /**
     * Walks the view tree depth first, parents before children, and collects only the TextViews
     * that are shown. Button labels are included because Button extends TextView.
     */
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
