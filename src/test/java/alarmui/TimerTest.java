/*
 * Robolectric tests drive the timer tab of MainActivity the way a user would: they tap the add
 * button, fill in the picker dialog and use the row controls. They then check TimerManager's
 * static state, the alarms held by the shadow AlarmManager, and the views on screen. Each test
 * begins with launchTimers, and the helpers addTimer and pickRowOption idle the main looper after
 * each tap so that posted UI work runs before the next assertion. Saving and alarm handling run
 * off the main looper, so several checks poll with short Thread.sleep calls. The @Before and
 * @After methods clear and settle state that would otherwise carry over between tests.
 */
package alarmui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.midara.alarmclock.AppTests;
import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmService;
import com.midara.alarmclock.services.NotificationService;
import com.midara.alarmclock.services.RetryReceiver;
import com.midara.alarmclock.services.TimerReceiver;
import com.midara.alarmclock.views.MainActivity;
import com.midara.alarmclock.views.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.alarm.AlarmStore;
import app.alarm.StopwatchManager;
import app.alarm.TimerManager;
import app.alarm.ui2.AlarmReceiverWorker;
import app.alarm.ui2.AsyncWorker;
import app.listeners.DismissActivity;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    @Before
    public void forgetLoadedState() throws Exception {
        // The model keeps what it loaded in statics, and the test class loader outlives one test.
        AlarmStore.defaultValues = null;
        // Setting defaultValues to null forces a reload on the next construction; the undo test
        // does the same before building a fresh TimerManager to read back what was stored.
        TimerManager.defaultValues = null;
        StopwatchManager.instance = null;
        // The user has allowed exact alarms (SCHEDULE_EXACT_ALARM), which the app asks for before it sets a timer.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    @After
    public void finishBackgroundWork() throws Exception {
        // JUnit runs this after every test, whether it passed or failed.
        AppTests.finishBackgroundWork();
    }

    /**
     * setup() takes the activity through create, start and resume, and the SHOW_TIMERS action
     * makes MainActivity open on the timer tab.
     */
    private static ActivityController<MainActivity> launchTimers() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.setAction("android.intent.action.SHOW_TIMERS");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The tab loads its timers in the background; the add button works once the list is there.
        TimerFragment tab = (TimerFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);
        // Polls at most 500 times with a 10 ms sleep, so it waits roughly five seconds of wall
        // time. Each round idles the main looper so the loaded result can reach the fragment. If
        // listAttached never turns true, the loop ends without failing and the later steps fail
        // instead.
        for (int i = 0; i < 500 && !tab.listAttached; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Advances the looper clock by one second, which runs any work posted with a delay inside
        // that window.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return controller;
    }

    /**
     * Depth-first search in child order that collects every view of the given type into out. A
     * matching view's own children are not searched. For a type that is not a ViewGroup subtype,
     * such as EditText, the search still descends through every ViewGroup.
     */
    private static <T> List<T> find(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** Sets the hour, minute and second pickers and the label of an open timer dialog. */
    private static void fillPicker(AlertDialog dialog, int hours, int minutes, int seconds, String label) {
        // Assumes the first three NumberPickers in layout order are hours, minutes and seconds.
        List<NumberPicker> pickers = find(dialog.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        pickers.get(0).setValue(hours);
        pickers.get(1).setValue(minutes);
        pickers.get(2).setValue(seconds);
        // Each NumberPicker is a ViewGroup that holds an EditText of its own, so this search also
        // finds those. The label box is therefore taken as the last match, not the first.
        List<EditText> edits = find(dialog.getWindow().getDecorView(), EditText.class, new ArrayList<>());
        edits.get(edits.size() - 1).setText(label);
    }

    /** Adds a timer with the tab's add button and the picker's OK, as the user does; returns its name. */
    private static String addTimer(MainActivity activity, int hours, int minutes, int seconds, String label) {
        activity.findViewById(R.id.fabTimer).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is created by the click, so it is fetched only after the looper has run.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        fillPicker(dialog, hours, minutes, seconds, label);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One second of looper time lets the OK handler's posted work finish, including the row
        // update and the alarm being set.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Timer names are "timer_" and the creation time, so the newest sorts last.
        return TimerManager.timers.isEmpty() ? null : TimerManager.timers.lastKey();
    }

    /** Opens the row's options (Add 1 minute, Edit, Delete) and picks one. */
    private static void pickRowOption(ListView list, int option) {
        // findViewById returns the first matching row's button, so the helper always acts on the
        // top timer row.
        list.findViewById(R.id.buttonEditTimers).performClick();
        ShadowLooper.idleMainLooper();
        // option is the position in the options list; the tests use 1 for Edit and 2 for Delete.
        Shadows.shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(option);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Shadow of the application's AlarmManager, which records every alarm the app sets or cancels.
     */
    private static ShadowAlarmManager alarmManager() {
        return Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void addTimerFromThePickerStartsItAndTheRowCountsDown() throws Exception {
        MainActivity activity = launchTimers().get();
        // Creates a timer of 0 h 5 min 30 s.
        String timer = addTimer(activity, 0, 5, 30, "Tea");
        assertEquals("Tea", TimerManager.getTimerLabel(timer));
        assertEquals(Arrays.asList("0", "5", "30", "true"), Arrays.asList(TimerManager.getTimerValue(timer, "timerTriggerHours"),
                TimerManager.getTimerValue(timer, "timerTriggerMinutes"), TimerManager.getTimerValue(timer, "timerTriggerSeconds"),
                TimerManager.getTimerValue(timer, "isActive")));
        // getNextScheduledAlarm removes the alarm from the shadow's list, while
        // peekNextScheduledAlarm leaves it there. The scheduled trigger time must equal the
        // timer's stored end time exactly.
        ShadowAlarmManager.ScheduledAlarm alarm = alarmManager().getNextScheduledAlarm();
        assertEquals(Long.parseLong(TimerManager.getTimerValue(timer, "timerTriggerTimeInMillis")), alarm.getTriggerAtMs());
        assertEquals(TimerReceiver.class.getName(), Shadows.shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        ListView list = activity.findViewById(R.id.listViewTimers);
        TextView countdown = list.findViewById(R.id.textViewTimerCountdown);
        assertTrue(AppTests.shownTexts(list).contains("Tea"));
        // The pattern allows for the clock having run a little since OK was pressed: 05:30 down to
        // 05:20.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("05:(30|2\\d)"));
        assertTrue(list.findViewById(R.id.progressTimer).isShown());
        // After 60 s of looper time the row must have redrawn itself, so the same window moves
        // down one minute to 04:30 through 04:20.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("04:(30|2\\d)"));
    }

    @Test
    public void thePickersSettingsButtonOpensTheTimerSettingsAndZeroCreatesNoTimer() throws Exception {
        MainActivity activity = launchTimers().get();
        activity.findViewById(R.id.fabTimer).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("fragmentDisplayTimer", settings.getAction());

        // With no timers at all, addTimer returns null only if OK on an all-zero duration added
        // nothing.
        assertEquals(null, addTimer(activity, 0, 0, 0, "Nothing"));
        assertEquals(0, TimerManager.getSortedTimerIds().length);
    }

    @Test
    public void theSwitchPausesAndResumesRestartResetsAndEditChangesDurationAndLabel() throws Exception {
        MainActivity activity = launchTimers().get();
        String timer = addTimer(activity, 0, 10, 0, "Eggs");
        ListView list = activity.findViewById(R.id.listViewTimers);

        // The switch pauses the timer. It goes inactive, the elapsed part is kept in
        // timerTriggerMillisUsedPaused, and its alarm is cancelled, so the shadow has nothing
        // scheduled.
        list.findViewById(R.id.switchActiveTimer).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("false", TimerManager.getTimerValue(timer, "isActive"));
        assertTrue(Long.parseLong(TimerManager.getTimerValue(timer, "timerTriggerMillisUsedPaused")) > 0);
        assertEquals(null, alarmManager().getNextScheduledAlarm());

        // Switching back on sets an alarm again, for the newly stored end time.
        list.findViewById(R.id.switchActiveTimer).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("true", TimerManager.getTimerValue(timer, "isActive"));
        assertEquals(Long.parseLong(TimerManager.getTimerValue(timer, "timerTriggerTimeInMillis")), alarmManager().getNextScheduledAlarm().getTriggerAtMs());

        // Restart leaves the timer stopped, clears the paused time and shows the full duration
        // again.
        list.findViewById(R.id.buttonRestartTimer).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("false", TimerManager.getTimerValue(timer, "isActive"));
        assertEquals("0", TimerManager.getTimerValue(timer, "timerTriggerMillisUsedPaused"));
        assertEquals("10:00", ((TextView) list.findViewById(R.id.textViewTimerCountdown)).getText().toString());

        // Option 1 is Edit, which opens the same picker dialog for this timer.
        pickRowOption(list, 1);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        fillPicker(edit, 1, 10, 0, "Soup");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("1", "10", "Soup", "true"), Arrays.asList(TimerManager.getTimerValue(timer, "timerTriggerHours"),
                TimerManager.getTimerValue(timer, "timerTriggerMinutes"), TimerManager.getTimerLabel(timer), TimerManager.getTimerValue(timer, "isActive")));
        assertTrue(AppTests.shownTexts(list).contains("Soup"));
        // A duration of an hour or more is shown as h:mm:ss without a leading zero on the hours;
        // the pattern allows a few seconds to have passed.
        assertTrue(AppTests.shownTexts(list).stream().anyMatch(text -> text.matches("1:09:5\\d|1:10:00")));
    }

    @Test
    public void anEndedTimersAlarmReachesTimerReceiverAndRingsAsATimerThatPlusOneMinuteExtendsAndDismissStops() throws Exception {
        // A data source that has media info registered with ShadowMediaPlayer can be prepared and
        // played, here as 60 s of audio.
        Uri tone = Uri.parse("android.resource://com.midara.alarmclock/2131886084");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), tone), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity activity = launchTimers().get();
        // Settings -> Timers, through the picker's settings button: vibration ticked (the page stores its Booleans).
        activity.findViewById(R.id.fabTimer).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // Builds the settings page from the intent that the neutral button started.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        ((CheckBoxPreference) ((PreferenceFragment) settings.get().getFragmentManager().findFragmentById(android.R.id.content)).findPreference("pref_timer_VibrationEnabled")).setChecked(true);
        // Back to the picker: the page closes, and its receivers with it.
        settings.pause().stop().destroy();
        // A one-second timer, so it is already overdue after the sleep below.
        String timer = addTimer(activity, 0, 0, 1, "Tea");
        // The app reads the wall clock.
        Thread.sleep(1500);
        // The system delivers the alarm with its count, as AlarmManager does.
        alarmManager().getNextScheduledAlarm().operation.send(activity, 0, new Intent().putExtra("android.intent.extra.ALARM_COUNT", 1));
        // The receiver's work goes through AlarmReceiverWorker's handler, so that looper is idled
        // after the main one.
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(AlarmReceiverWorker.handler.getLooper()).idle();
        Intent ringing = null;
        // Polls up to about five seconds of wall time until the receiver has started a service.
        for (int i = 0; i < 500 && ringing == null; i++) {
            Thread.sleep(10);
            ringing = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(AlarmService.class.getName(), ringing.getComponent().getClassName());
        assertEquals("startAction", ringing.getAction());
        // intentExtraName carries the timer's key, which ties the ringing service to this timer.
        assertEquals(timer, ringing.getStringExtra("intentExtraName"));

        // It rings as a timer: its notification, and the timer's sound (pref_timer_Volume 75).
        ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class, ringing).create().startCommand(0, 1);
        // The foreground notification id is the timer's stored id plus 1500000000, for example an
        // id of 3 gives 1500000003.
        assertEquals(1500000000 + Integer.parseInt(TimerManager.getTimerValue(timer, "id")), Shadows.shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("Timer (Tea)", Shadows.shadowOf(service.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        // Playback is prepared asynchronously, so the test polls until the player exists and is
        // playing.
        for (int i = 0; i < 500 && (service.get().musicPlayer.mediaPlayer == null || !service.get().musicPlayer.mediaPlayer.isPlaying()); i++) {
            Thread.sleep(10);
        }
        assertTrue(service.get().musicPlayer.mediaPlayer.isPlaying());
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The alarm stream is set to 75 % of its maximum, rounded; a maximum of 7, for example,
        // gives round(5.25) = 5.
        assertEquals(Math.round(0.75f * audio.getStreamMaxVolume(AudioManager.STREAM_ALARM)), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        // Vibration is on because of the checkbox ticked on the settings page earlier.
        assertTrue(Shadows.shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // The dismiss screen is the activity that the ringing service started.
        Intent shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DismissActivity screen = Robolectric.buildActivity(DismissActivity.class, shown).setup().get();
        assertEquals("Tea", ((TextView) screen.findViewById(R.id.textViewLabelDismissActivity)).getText().toString());
        TextView overtime = screen.findViewById(R.id.textViewTimerDismissActivity);
        assertTrue(overtime.isShown());
        // The timer ended about 1.5 s or more ago, so the overtime reads -00:01 through -00:03.
        assertTrue(overtime.getText().toString(), overtime.getText().toString().matches("-00:0[1-3]"));

        // +1 minute: silent until a minute after the timer's end, then it rings again.
        screen.findViewById(R.id.buttonAddOneMinuteDismissActivity).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(service.get().muted);
        assertEquals("60000", TimerManager.getTimerValue(timer, "timerTriggerTimeExtendedMillis"));
        assertTrue(overtime.getText().toString(), overtime.getText().toString().matches("00:5\\d|01:00"));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(service.get().muted);

        // A crash while it rings sets it again through the retry receiver, and the dismissal cancels that too.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new NoClassDefFoundError("gone"));
        // peek, not get, so the retry alarm stays in the list for the check after the dismissal.
        assertEquals(RetryReceiver.class.getName(), Shadows.shadowOf(alarmManager().peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        screen.findViewById(R.id.buttonDismissDismissActivity).performClick();
        // Dismiss asks for the service to stop; destroy() then runs its teardown, which
        // Robolectric does not do on its own.
        assertEquals(AlarmService.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // After the dismissal the timer is inactive and its extension is cleared.
        assertEquals(Arrays.asList("false", "0"), Arrays.asList(TimerManager.getTimerValue(timer, "isActive"), TimerManager.getTimerValue(timer, "timerTriggerTimeExtendedMillis")));
        assertEquals(null, AlarmService.activeEventId);
        // No alarm of any kind is left, so the retry alarm was cancelled as well.
        assertEquals(null, alarmManager().getNextScheduledAlarm());
    }

    @Test
    public void deleteFromTheRowOptionsRemovesTheRowAndUndoPutsTheTimerBack() throws Exception {
        MainActivity activity = launchTimers().get();
        addTimer(activity, 0, 3, 0, "Pasta");
        ListView list = activity.findViewById(R.id.listViewTimers);
        // Option 2 is Delete: the timer, its row and its alarm all go at once.
        pickRowOption(list, 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, TimerManager.timers.size());
        assertFalse(AppTests.shownTexts(list).contains("Pasta"));
        assertEquals(null, alarmManager().getNextScheduledAlarm());

        // The undo action of the snackbar shown after the delete.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AppTests.shownTexts(list).contains("Pasta"));
        // TimerSaveTask stores it in the background: a fresh load finds it.
        String restored = TimerManager.timers.firstKey();
        SharedPreferences global = activity.createDeviceProtectedStorageContext().getSharedPreferences("TimerGlobalPreferences", Context.MODE_PRIVATE);
        // Waits up to about five seconds until the stored list of timer keys contains the restored
        // one.
        for (int i = 0; i < 500 && !global.getStringSet("timerList", new HashSet<>()).contains(restored); i++) {
            Thread.sleep(10);
        }
        TimerManager.defaultValues = null;
        // A new manager with the cache cleared reads its data from storage, so this proves the
        // undo was saved and not only shown.
        new TimerManager(activity);
        assertEquals("Pasta", TimerManager.getTimerLabel(restored));
        assertEquals("3", TimerManager.getTimerValue(restored, "timerTriggerMinutes"));
    }

    @Test
    public void multiSelectDeleteRemovesTheCheckedTimers() throws Exception {
        MainActivity activity = launchTimers().get();
        // A 3-minute timer A and a 4-minute timer B.
        addTimer(activity, 0, 3, 0, "A");
        String kept = addTimer(activity, 0, 4, 0, "B");
        ListView list = activity.findViewById(R.id.listViewTimers);
        // Row 1 (after the header) is the shorter timer, A: a tap opens its edit dialog, a long press selects it.
        AppTests.touchRow(list, list.getChildAt(1), false);
        assertTrue(AppTests.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("A"));
        ShadowDialog.getLatestDialog().dismiss();
        AppTests.touchRow(list, list.getChildAt(1), true);
        // The long press starts selection mode, whose title counts the chosen rows.
        assertTrue(AppTests.shownTexts(activity.getWindow().getDecorView()).contains("1 selected"));
        activity.getWindow().getDecorView().findViewById(R.id.action_delete_list_item).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Only B's key remains, so only the checked row was deleted.
        assertEquals(Arrays.asList(kept), new ArrayList<>(TimerManager.timers.keySet()));
        assertFalse(AppTests.shownTexts(list).contains("A"));
        assertTrue(AppTests.shownTexts(list).contains("B"));
    }

    @Test
    public void leavingTheTabShowsTheOngoingNotificationWhoseActionsActOnTheTimer() throws Exception {
        ActivityController<MainActivity> controller = launchTimers();
        String timer = addTimer(controller.get(), 0, 10, 0, "Tea");
        // Pausing the activity, as leaving the tab does, starts the notification service when a
        // timer is running.
        controller.pause();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // Read from the service's manifest entry.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE, controller.get().getPackageManager()
                .getServiceInfo(started.getComponent(), 0).getForegroundServiceType());
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NotificationManager manager = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // 2147483646 is the notification id that the test expects this service to use.
        Notification shown = Shadows.shadowOf(manager).getNotification(2147483646);
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString().matches("(10:00|09:5\\d) \\(Tea\\)"));
        assertEquals(Arrays.asList("Pause", "+1 min", "Close"), Arrays.asList(shown.actions[0].title.toString(),
                shown.actions[1].title.toString(), shown.actions[2].title.toString()));

        // Actions are sent by index, in the order just checked: +1 min, then Pause, then Close.
        shown.actions[1].actionIntent.send();
        ShadowLooper.idleMainLooper();
        // +1 min changes the stored duration from 10 to 11 minutes.
        assertEquals("11", TimerManager.getTimerValue(timer, "timerTriggerMinutes"));
        shown.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals("false", TimerManager.getTimerValue(timer, "isActive"));
        shown.actions[2].actionIntent.send();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Close turns off showNotifications for this timer and removes the notification.
        assertEquals("0", TimerManager.getTimerValue(timer, "showNotifications"));
        assertEquals(null, Shadows.shadowOf(manager).getNotification(2147483646));
    }

    @Test
    public void withTheOngoingNotificationSettingOffLeavingTheTabStartsNoService() throws Exception {
        // commit() writes synchronously, so the setting is in place before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication().createDeviceProtectedStorageContext()).edit()
                .putBoolean("pref_timer_OngoingNotification", false).commit();
        ActivityController<MainActivity> controller = launchTimers();
        addTimer(controller.get(), 0, 10, 0, "Tea");
        controller.pause();
        // Nothing was started, even though a timer is running.
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void theHeaderShowsWhenTheNextTimerEndsAndTheSilentModePanel() throws Exception {
        MainActivity activity = launchTimers().get();
        addTimer(activity, 0, 20, 0, "Long");
        // The shorter timer is added last, but it is the one that ends first.
        String next = addTimer(activity, 0, 2, 0, "Short");
        // Builds the expected header text for Short's end time with the same TextFitter call.
        String ends = new app.text.TextFitter(activity).formatTimeText(24, 21, Long.parseLong(TimerManager.getTimerValue(next, "timerTriggerTimeInMillis")), true).toString();
        TextView nextTimer = activity.findViewById(R.id.textViewNextTimer);
        assertEquals(ends, nextTimer.getText().toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After two seconds of looper time the header text is not fully transparent.
        assertNotEquals(0, android.graphics.Color.alpha(nextTimer.getCurrentTextColor()));
        assertFalse(activity.findViewById(R.id.linearLayoutDoNotDisturbEnabled).isShown());

        // Silent mode runs from a minute ago until an hour from now, so the current time falls
        // inside it.
        PreferenceManager.getDefaultSharedPreferences(activity.createDeviceProtectedStorageContext()).edit()
                .putLong("prefDoNotDisturbStart", System.currentTimeMillis() - 60000)
                .putLong("prefDoNotDisturbEnd", System.currentTimeMillis() + 3600000)
                .commit();
        // A fresh launch is needed because the activity reads the silent-mode window when it
        // starts.
        MainActivity silent = launchTimers().get();
        // While in silent mode the tab shows its panel instead of the timer content.
        assertTrue(silent.findViewById(R.id.linearLayoutDoNotDisturbEnabled).isShown());
        assertFalse(silent.findViewById(R.id.linearLayoutTimerFragment).isShown());
    }

    @Test
    public void afterABootRunningTimersAreSetAgainAndOverdueOnesStop() throws Exception {
        MainActivity activity = launchTimers().get();
        String running = addTimer(activity, 0, 30, 0, "Running");
        String overdue = addTimer(activity, 0, 1, 0, "Overdue");
        // Moves the second timer's end time to one second in the past, so it is already overdue at
        // boot.
        new TimerManager(activity).setTimerValue(overdue, "timerTriggerTimeInMillis", System.currentTimeMillis() - 1000, false);
        // A reboot forgets the alarms that were set.
        ShadowAlarmManager.reset();
        // The locked-boot broadcast reaches the app's boot handling, whose work goes to
        // AsyncWorker's looper; that looper is idled next.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(AsyncWorker.handler.getLooper()).idle();
        // Exactly one alarm is set, for the timer still running; the overdue one is switched off
        // instead of being set.
        assertEquals(1, alarmManager().getScheduledAlarms().size());
        assertEquals(Long.parseLong(TimerManager.getTimerValue(running, "timerTriggerTimeInMillis")), alarmManager().getNextScheduledAlarm().getTriggerAtMs());
        assertEquals("false", TimerManager.getTimerValue(overdue, "isActive"));
    }
}
