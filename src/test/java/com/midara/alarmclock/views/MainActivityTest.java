/*
 * Launches MainActivity with chosen intent actions and checks what each tab shows. Alarms are
 * written into preferences through AppTests helpers before launch. A @Before step clears the
 * model's static caches and makes AsyncTasks run on the test thread, so a launch followed by one
 * second of looper time has its tabs loaded. The checks read shown texts, the alarm adapter's keys
 * mapped to labels through AlarmStore, the selected tab, the static shortcutAction, and the
 * shortcut XML attached to the launcher activity in the manifest.
 */
package com.midara.alarmclock.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextClock;
import android.widget.TextView;

import com.midara.alarmclock.AppTests;
import com.midara.alarmclock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.xmlpull.v1.XmlPullParser;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.alarm.AlarmStore;
import app.alarm.StopwatchManager;
import app.alarm.TimerManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void forgetLoadedState() {
        // The model keeps what it loaded in statics, and the test class loader outlives one test.
        AlarmStore.defaultValues = null;
        TimerManager.defaultValues = null;
        StopwatchManager.instance = null;
        // The tabs load in AsyncTasks; run them on the test's thread so each launch has loaded when it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Builds an explicit intent to MainActivity, setting the action only when one is given. After
     * setup it idles the main looper for one second, so that delayed posts run.
     */
    private static MainActivity launch(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (action != null) {
            intent.setAction(action);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /** Stores an alarm as the app does: its key in AlarmGlobalPreferences' alarmList, its fields in its own file. */
    private static void storeAlarm(String key, int id, int hour, int minute, String repeatDays, String label) {
        // Passes true as the last argument. The test that needs an inactive alarm calls
        // AppTests.storeAlarm with false directly.
        AppTests.storeAlarm(key, id, hour, minute, repeatDays, label, true);
    }

    @Test
    public void noAlarmsShowsTheEmptyState() {
        MainActivity activity = launch(null);
        View empty = activity.findViewById(R.id.emptyLinearLayout);
        // The empty-state layout must be on screen and hold the no-alarms text.
        assertTrue(empty.isShown());
        assertTrue(AppTests.shownTexts(empty).contains(activity.getString(R.string.alarm_no_alarms_found)));
    }

    @Test
    public void storedAlarmsAreListedWithTheNextOneInTheHeader() {
        // Repeat days "2,3,4,5,6" are shown as MON through FRI, the numbering of
        // java.util.Calendar's day constants, where SUNDAY is 1.
        storeAlarm("alarm_1000", 1, 7, 30, "2,3,4,5,6", "Work");
        storeAlarm("alarm_2000", 2, 9, 15, "", "Gym");
        MainActivity activity = launch(null);
        ListView list = activity.findViewById(R.id.listViewAlarms);
        // The adapter count includes header views, so they are subtracted to leave the 2 alarm
        // rows.
        assertEquals(2, list.getAdapter().getCount() - ((HeaderViewListAdapter) list.getAdapter()).getHeadersCount());
        List<String> rows = AppTests.shownTexts(list);
        assertTrue(rows.containsAll(Arrays.asList("Work", "Gym", "7:30 AM", "9:15 AM")));
        assertTrue(rows.stream().anyMatch(text -> text.contains("MON, TUE, WED, THU, FRI")));
        assertEquals("7:30 AM", ((TextView) activity.findViewById(R.id.textViewNextAlarm)).getText().toString());
        // The time-to text begins with a number of days or hours, singular or plural.
        assertTrue(((TextView) activity.findViewById(R.id.textViewNextAlarmTimeTo)).getText().toString().matches("\\d+ (days?|hours?).*"));
    }

    @Test
    public void showTimersOpensTheTimerTabWithNoTimers() {
        // The platform's SHOW_TIMERS action selects the timer tab, which shows its empty state.
        MainActivity activity = launch("android.intent.action.SHOW_TIMERS");
        assertEquals(MainActivity.TAB_TIMERS, activity.tabLayout.getSelectedTabPosition());
        assertTrue(AppTests.shownTexts(activity.findViewById(R.id.emptyTimerLinearLayout)).contains(activity.getString(R.string.timer_no_timers_found)));
    }

    @Test
    public void showStopwatchOpensTheStopwatchAtZero() {
        // The app's own action string selects the stopwatch tab.
        MainActivity activity = launch("actionShowStopwatch");
        assertEquals(MainActivity.TAB_STOPWATCH, activity.tabLayout.getSelectedTabPosition());
        TextView time = activity.findViewById(R.id.textViewStopwatch);
        assertTrue(time.isShown());
        // A stopwatch that was never started reads 00:00.00.
        assertEquals("00:00.00", time.getText().toString());
    }

    @Test
    public void clockTabShowsTheCurrentTime() {
        // Robolectric's framework clock starts in 1970; set it to now, as a device's clock would be.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        MainActivity activity = launch(null);
        // Selecting the clock tab is followed by another second of looper time, so the tab's views
        // are laid out before the check.
        activity.tabLayout.getTabAt(MainActivity.TAB_CLOCK).select();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextClock clock = activity.findViewById(R.id.textClockFragment);
        assertTrue(clock.isShown());
        // The clock text is parsed as h:mm a in US format and must be within a minute of now, so a
        // minute rollover between launch and check still passes.
        assertTrue(clock.getText().toString(), AppTests.isWithinAMinuteOfNow(new SimpleDateFormat("h:mm a", Locale.US), clock.getText().toString()));
    }

    /** The labels of the alarms that the list's adapter holds, in list order. */
    private static List<String> alarmLabelsInOrder(MainActivity activity) {
        // Reads the wrapped adapter, which leaves out the header views. Each of its items is an
        // alarm key, and AlarmStore maps it to its stored label.
        ListView list = activity.findViewById(R.id.listViewAlarms);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            labels.add(AlarmStore.getAlarmField((String) adapter.getWrappedAdapter().getItem(i), "label"));
        }
        return labels;
    }

    @Test
    public void activeAlarmsComeFirstByTriggerAndAnInactiveOneIsNotTheNext() {
        // Nap has the earliest time, 6:00, but is stored inactive. The active alarms come first,
        // Work at 7:30 then Gym at 9:15, and Nap comes last, while the header names 7:30.
        AppTests.storeAlarm("alarm_3000", 3, 6, 0, "", "Nap", false);
        storeAlarm("alarm_1000", 1, 9, 15, "", "Gym");
        storeAlarm("alarm_2000", 2, 7, 30, "", "Work");
        MainActivity activity = launch(null);
        assertEquals(Arrays.asList("Work", "Gym", "Nap"), alarmLabelsInOrder(activity));
        assertEquals("7:30 AM", ((TextView) activity.findViewById(R.id.textViewNextAlarm)).getText().toString());
    }

    @Test
    public void searchFiltersTheAlarmsByLabelAndABlankQueryClosesIt() {
        storeAlarm("alarm_1000", 1, 7, 30, "", "Work");
        storeAlarm("alarm_2000", 2, 9, 15, "", "Gym");
        MainActivity activity = launch(null);
        View searchLayout = activity.findViewById(R.id.alarmSearchEditTextLayout);
        // clickMenuItem returns true only when the menu item was found and handled.
        assertTrue(Shadows.shadowOf(activity).clickMenuItem(R.id.action_search));
        ShadowLooper.idleMainLooper();
        assertTrue(searchLayout.isShown());
        EditText query = activity.findViewById(R.id.alarmSearchEditText);
        query.setText("gym");
        // Setting the text alone does not filter; the keyboard's search action applies it, and
        // "gym" matches the label Gym regardless of case.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("Gym"), alarmLabelsInOrder(activity));
        // A query of only a space counts as blank: the search bar closes, and the full list
        // returns in its usual order.
        query.setText(" ");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, searchLayout.getVisibility());
        assertEquals(Arrays.asList("Work", "Gym"), alarmLabelsInOrder(activity));
    }

    @Test
    public void silentModeShowsItsBannerInTheAlarmHeader() {
        storeAlarm("alarm_1000", 1, 7, 30, "", "Work");
        // The window runs from a minute ago to an hour ahead, so the current time falls inside it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication().createDeviceProtectedStorageContext()).edit()
                .putLong("prefDoNotDisturbStart", System.currentTimeMillis() - 60000)
                .putLong("prefDoNotDisturbEnd", System.currentTimeMillis() + 3600000)
                .commit();
        MainActivity activity = launch(null);
        // The enabled banner shows, and the disabled one is GONE.
        assertTrue(activity.findViewById(R.id.linearLayoutDoNotDisturbEnabled).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutDoNotDisturbDisabled).getVisibility());
    }

    /** The actions of the static shortcuts that the launcher activity publishes, read as a launcher reads them. */
    private static List<String> shortcutActions() throws Exception {
        // Resolves MainActivity with its meta-data and loads the XML stored under
        // android.app.shortcuts, as a launcher would read it.
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo launcher = packageManager.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), PackageManager.GET_META_DATA);
        XmlResourceParser shortcuts = launcher.loadXmlMetaData(packageManager, "android.app.shortcuts");
        List<String> actions = new ArrayList<>();
        // Collects the android:action attribute of each intent tag, in document order.
        for (int event = shortcuts.next(); event != XmlPullParser.END_DOCUMENT; event = shortcuts.next()) {
            if (event == XmlPullParser.START_TAG && shortcuts.getName().equals("intent")) {
                actions.add(shortcuts.getAttributeValue("http://schemas.android.com/apk/res/android", "action"));
            }
        }
        return actions;
    }

    @Test
    public void theShortcutsOpenTheTimerPickerAndStartTheStopwatchOnce() throws Exception {
        List<String> actions = shortcutActions();
        // The timer shortcut comes first and the stopwatch shortcut second.
        assertEquals(Arrays.asList("com.midara.alarmclock.timer-shortcut", "com.midara.alarmclock.stopwatch-shortcut"), actions);
        MainActivity timers = launch(actions.get(0));
        assertEquals(MainActivity.TAB_TIMERS, timers.tabLayout.getSelectedTabPosition());
        // The timer shortcut opens the timer tab with a dialog already showing, and shortcutAction
        // is empty again once the launch has handled it.
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", MainActivity.shortcutAction);

        MainActivity stopwatch = launch(actions.get(1));
        assertEquals(MainActivity.TAB_STOPWATCH, stopwatch.tabLayout.getSelectedTabPosition());
        // After the stopwatch shortcut, stopwatchState is 1, and shortcutAction is cleared in the
        // same way.
        assertEquals(1, StopwatchManager.instance.stopwatchState);
        assertEquals("", MainActivity.shortcutAction);
    }
}
