package com.midara.alarmclock.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.midara.alarmclock.AppTests;
import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmReceiver;
import com.midara.alarmclock.services.AlarmService;
import com.midara.alarmclock.services.RetryReceiver;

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
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.alarm.AlarmStore;
import app.alarm.StopwatchManager;
import app.alarm.TimerManager;
import app.alarm.ui2.AsyncWorker;

/** The alarm tab's jobs, each run from the launcher start and the clicks a user makes. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListTest {

    @Before
    public void forgetLoadedState() {
        AlarmStore.defaultValues = null;
        TimerManager.defaultValues = null;
        StopwatchManager.instance = null;
    }

    private static MainActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The list loads on a background thread and is shown from the main looper.
        ListView list = activity.findViewById(R.id.listViewAlarms);
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        // What the start left on the background threads ends before the rows are touched, so no
        // late refresh of the list drops a tap.
        try {
            AppTests.finishBackgroundWork();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    private static View row(MainActivity activity, int index) {
        ListView list = activity.findViewById(R.id.listViewAlarms);
        return list.getChildAt(list.getHeaderViewsCount() + index);
    }

    @Test
    public void theRowSwitchSetsAndCancelsTheSystemAlarm() throws Exception {
        AppTests.storeAlarm("alarm_1000", 7, 7, 30, "", "Work", false);
        // The user has allowed exact alarms (Android 14 asks for it).
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        MainActivity activity = launch();
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadowAlarms = Shadows.shadowOf(alarmManager);

        SwitchCompat toggle = row(activity, 0).findViewById(R.id.switchActiveAlarm);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals("true", AlarmStore.getAlarmField("alarm_1000", "isActive"));
        ShadowAlarmManager.ScheduledAlarm scheduled = shadowAlarms.getNextScheduledAlarm();
        assertNotNull(scheduled);
        assertNotNull(scheduled.getAlarmClockInfo());
        assertEquals(Long.parseLong(AlarmStore.getAlarmField("alarm_1000", "alarmTriggerTimeInMillis")), scheduled.getTriggerAtMs());
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(scheduled.getTriggerAtMs());
        assertEquals(7, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, trigger.get(Calendar.MINUTE));
        ShadowPendingIntent operation = Shadows.shadowOf(scheduled.operation);
        assertTrue(operation.isBroadcastIntent());
        assertEquals(7, operation.getRequestCode());
        assertEquals(AlarmReceiver.class.getName(), operation.getSavedIntent().getComponent().getClassName());
        assertEquals("alarm_1000", operation.getSavedIntent().getStringExtra("intentExtraName"));
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Alarm set for .*\\d+ (days?|hours?|minutes?) from now\\."));
        // What they do on firing belongs to the ringing; here they exist and are registered.
        assertNotNull(activity.getPackageManager().getReceiverInfo(new ComponentName(activity, AlarmReceiver.class), 0));
        assertNotNull(activity.getPackageManager().getReceiverInfo(new ComponentName(activity, RetryReceiver.class), 0));

        toggle = row(activity, 0).findViewById(R.id.switchActiveAlarm);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("false", AlarmStore.getAlarmField("alarm_1000", "isActive"));
        assertNull(shadowAlarms.getNextScheduledAlarm());
    }

    @Test
    public void withoutTheExactAlarmPermissionTheSwitchGoesBackOffAndTheFixIsOffered() {
        AppTests.storeAlarm("alarm_1000", 7, 7, 30, "", "Work", false);
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        MainActivity activity = launch();
        SwitchCompat toggle = row(activity, 0).findViewById(R.id.switchActiveAlarm);
        toggle.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(toggle.isChecked());
        assertEquals("false", AlarmStore.getAlarmField("alarm_1000", "isActive"));
        assertNull(Shadows.shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        Dialog fix = ShadowDialog.getLatestDialog();
        assertTrue(fix.isShowing());
        assertEquals(activity.getString(R.string.fix_alarm_permission_message_short),
                ((TextView) fix.findViewById(android.R.id.message)).getText().toString());
    }

    /** Opens the row's options menu with its edit button and picks the option with that text. */
    private static void chooseOption(MainActivity activity, int rowIndex, int option) {
        row(activity, rowIndex).findViewById(R.id.buttonEditAlarms).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = menu.getListView();
        String text = activity.getString(option);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (text.equals(options.getAdapter().getItem(i))) {
                options.performItemClick(options.getChildAt(i), i, i);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static List<String> alarmKeys(MainActivity activity) {
        ListView list = activity.findViewById(R.id.listViewAlarms);
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            keys.add((String) adapter.getItem(i));
        }
        return keys;
    }

    @Test
    public void copyMakesASecondAlarmWithTheSameSettings() {
        AppTests.storeAlarm("alarm_1000", 7, 7, 30, "2,3,4", "Work", true);
        MainActivity activity = launch();
        chooseOption(activity, 0, R.string.alarm_options_copy);
        List<String> keys = alarmKeys(activity);
        assertEquals(2, keys.size());
        keys.remove("alarm_1000");
        String copy = keys.get(0);
        assertEquals("Work", AlarmStore.getAlarmField(copy, "label"));
        assertEquals("2,3,4", AlarmStore.getAlarmField(copy, "alarmRepeatDays"));
        assertEquals("30", AlarmStore.getAlarmField(copy, "alarmTriggerMinutes"));
        assertEquals("false", AlarmStore.getAlarmField(copy, "isActive"));
        assertEquals("8", AlarmStore.getAlarmField(copy, "id"));
    }

    @Test
    public void deleteAsksSlidesTheRowOutAndUndoBringsTheAlarmBack() {
        AppTests.storeAlarm("alarm_1000", 7, 7, 30, "", "Work", true);
        AppTests.storeAlarm("alarm_2000", 8, 9, 15, "", "Gym", true);
        MainActivity activity = launch();
        chooseOption(activity, 0, R.string.alarm_options_delete);
        confirm();
        assertEquals(Arrays.asList("alarm_2000"), alarmKeys(activity));
        TextView message = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.alarm_deleted), message.getText().toString());
        activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> keys = alarmKeys(activity);
        assertEquals(2, keys.size());
        keys.remove("alarm_2000");
        assertEquals("Work", AlarmStore.getAlarmField(keys.get(0), "label"));
    }

    @Test
    public void anAlarmDeletedOnItsDetailsScreenCanBeUndoneFromTheList() {
        AppTests.storeAlarm("alarm_1000", 7, 7, 30, "", "Work", true);
        // What the details screen's delete leaves for the list.
        AlarmStore.extras = new AlarmStore(RuntimeEnvironment.getApplication()).deleteAlarm("alarm_1000", true, false);
        MainActivity activity = launch();
        assertTrue(alarmKeys(activity).isEmpty());
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.alarm_deleted), message.getText().toString());
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> keys = alarmKeys(activity);
        assertEquals(1, keys.size());
        assertEquals("Work", AlarmStore.getAlarmField(keys.get(0), "label"));
    }

    @Test
    public void skipNextMovesTheTriggerOnADayAndClearSkipsBringsItBack() {
        AppTests.storeAlarm("alarm_1000", 7, 0, 0, "1,2,3,4,5,6,7", "Daily", true);
        MainActivity activity = launch();
        long trigger = Long.parseLong(AlarmStore.getAlarmField("alarm_1000", "alarmTriggerTimeInMillis"));
        chooseOption(activity, 0, R.string.alarm_options_skip_next);
        assertEquals(trigger + TimeUnit.DAYS.toMillis(1), Long.parseLong(AlarmStore.getAlarmField("alarm_1000", "alarmTriggerTimeInMillis")));
        chooseOption(activity, 0, R.string.alarm_options_clear_skips);
        assertEquals(trigger, Long.parseLong(AlarmStore.getAlarmField("alarm_1000", "alarmTriggerTimeInMillis")));
        assertEquals("0", AlarmStore.getAlarmField("alarm_1000", "alarmSkipTimeMillis"));
    }

    @Test
    public void editAndRowClickOpenTheAlarmAndPreviewStartsTheService() {
        AppTests.storeAlarm("alarm_1000", 7, 7, 30, "", "Work", true);
        MainActivity activity = launch();
        chooseOption(activity, 0, R.string.alarm_options_edit);
        Intent edit = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(AlarmDetailsActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("alarm_1000", edit.getStringExtra("intentExtraName"));

        AppTests.touchRow(activity.findViewById(R.id.listViewAlarms), row(activity, 0), false);
        Intent open = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(AlarmDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("alarm_1000", open.getStringExtra("intentExtraName"));

        chooseOption(activity, 0, R.string.alarm_options_preview);
        confirm();
        Intent service = Shadows.shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        assertEquals("startAction", service.getAction());
    }

    /** A long press on the first of these rows starts the multi-select, a tap on each other row checks it (scrolled into view). */
    private static ActionMode select(MainActivity activity, int... rowIndexes) {
        ListView list = activity.findViewById(R.id.listViewAlarms);
        for (int index : rowIndexes) {
            int position = list.getHeaderViewsCount() + index;
            list.setSelection(position);
            ShadowLooper.idleMainLooper();
            AppTests.touchRow(list, list.getChildAt(position - list.getFirstVisiblePosition()), index == rowIndexes[0]);
        }
        return ReflectionHelpers.getField(list, "mChoiceActionMode");
    }

    private static void clickActionItem(ActionMode mode, int itemId) {
        assertTrue(mode.getMenu().findItem(itemId).isVisible());
        mode.getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Runs what the alarm list handed to its background thread, then what that posted back. */
    private static void finishBackgroundWork() {
        Shadows.shadowOf(AsyncWorker.handler.getLooper()).idle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void multiSelectCountsTheRowsAndDeletesThem() {
        AppTests.storeAlarm("alarm_1000", 7, 7, 30, "", "Work", true);
        AppTests.storeAlarm("alarm_2000", 8, 9, 15, "", "Gym", true);
        AppTests.storeAlarm("alarm_3000", 9, 10, 0, "", "Nap", false);
        MainActivity activity = launch();
        ActionMode mode = select(activity, 0, 2);
        assertEquals("2 selected", mode.getTitle().toString());
        clickActionItem(mode, R.id.action_delete_list_item);
        confirm();
        finishBackgroundWork();
        assertEquals(Arrays.asList("alarm_2000"), alarmKeys(activity));
        Context storage = activity.createDeviceProtectedStorageContext();
        assertTrue(storage.getSharedPreferences("alarm_1000", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(storage.getSharedPreferences("alarm_3000", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(new HashSet<>(Arrays.asList("alarm_2000")), storage.getSharedPreferences("AlarmGlobalPreferences", Context.MODE_PRIVATE).getStringSet("alarmList", null));
    }

    @Test
    public void selectAllTogglesAndToggleTurnsTheSelectedAlarmsOnAndOff() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AppTests.storeAlarm("alarm_1000", 7, 7, 30, "", "Work", false);
        AppTests.storeAlarm("alarm_2000", 8, 9, 15, "", "Gym", false);
        MainActivity activity = launch();
        ActionMode mode = select(activity, 0);
        clickActionItem(mode, R.id.action_select_all_list_item);
        assertEquals("2 selected", mode.getTitle().toString());
        clickActionItem(mode, R.id.action_select_all_list_item);
        assertEquals("0 selected", mode.getTitle().toString());
        clickActionItem(mode, R.id.action_select_all_list_item);

        clickActionItem(mode, R.id.action_toggle_list_item);
        confirm();
        finishBackgroundWork();
        assertEquals("true", AlarmStore.getAlarmField("alarm_1000", "isActive"));
        assertEquals("true", AlarmStore.getAlarmField("alarm_2000", "isActive"));
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, Shadows.shadowOf(alarmManager).getScheduledAlarms().size());

        mode = select(activity, alarmKeys(activity).indexOf("alarm_2000"));
        clickActionItem(mode, R.id.action_toggle_list_item);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        finishBackgroundWork();
        assertEquals("true", AlarmStore.getAlarmField("alarm_1000", "isActive"));
        assertEquals("false", AlarmStore.getAlarmField("alarm_2000", "isActive"));
        assertEquals(1, Shadows.shadowOf(alarmManager).getScheduledAlarms().size());
    }

    private static TextView timeUntilNext(MainActivity activity) {
        return activity.findViewById(R.id.textViewNextAlarmTimeTo);
    }

    @Test
    public void theTimeUntilTheNextAlarmIsRefreshedEachMinute() {
        AppTests.storeAlarm("alarm_1000", 7, 7, 30, "", "Work", true);
        MainActivity activity = launch();
        // The next alarm moves behind the screen's back; the next minute's refresh shows it.
        Map alarm = (Map) AlarmStore.alarms.get("alarm_1000");
        alarm.put("alarmTriggerTimeInMillis", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5 * 60 + 30));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("5 hours and 30 minutes", timeUntilNext(activity).getText().toString());
        alarm.put("alarmTriggerTimeInMillis", System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("2 hours", timeUntilNext(activity).getText().toString());
    }

    @Test
    public void theFixErrorsBannerShowsWhenNotificationsAreOffAndOpensTheFixScreen() {
        MainActivity activity = launch();
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutErrors).getVisibility());

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Shadows.shadowOf(notifications).setNotificationsEnabled(false);
        activity = launch();
        View banner = activity.findViewById(R.id.linearLayoutErrors);
        assertTrue(banner.isShown());
        banner.performClick();
        Intent fix = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FixErrorsActivity.class.getName(), fix.getComponent().getClassName());
    }

    @Test
    public void theFirstStartOffersTheSampleAlarmsAndClosingItListsThem() {
        MainActivity activity = launch();
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        assertEquals(activity.getString(R.string.dialog_info_post_install_main_activity_header),
                ((TextView) welcome.findViewById(R.id.textViewHeaderInfoDialog)).getText().toString());
        welcome.findViewById(R.id.linearLayoutBottomButtonInfoDialog).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(welcome.isShowing());
        // The battery optimizer advice follows: "View now" opens its help topic, and it is not shown again.
        Dialog battery = ShadowDialog.getLatestDialog();
        assertTrue(AppTests.shownTexts(battery.getWindow().getDecorView()).contains(activity.getString(R.string.battery_optimizer_dialog_title)));
        battery.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("actionBatteryOptimizersInitial", Shadows.shadowOf(activity).getNextStartedActivity().getAction());
        List<String> keys = alarmKeys(activity);
        assertEquals(2, keys.size());
        for (String key : keys) {
            assertEquals("false", AlarmStore.getAlarmField(key, "isActive"));
        }
        List<String> times = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            times.add(((TextView) row(activity, i).findViewById(R.id.textViewAlarmTime)).getText().toString());
        }
        assertTrue(times.toString(), times.containsAll(Arrays.asList("8:00 AM", "9:00 AM")));

        // Seen once: the next start shows no welcome.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
