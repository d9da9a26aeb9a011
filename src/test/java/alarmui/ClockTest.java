/*
 * Robolectric tests that drive the clock tab, the world-clock picker and list, the screensaver and
 * its dream, and the home-screen widgets the way a user or the system would. They check the shown
 * text against the current time or the stored prefs. Each test starts from a fresh model, because
 * the statics cleared in the @Before method outlive a single test. Preferences are written through
 * setPref before a screen is launched, so that the screen reads them when it is created. The
 * helpers chain together: launchClockTab opens the tab, addWorldClock and row act on its list, and
 * deliverBroadcasts stands in for the system when the widgets are updated.
 */
package alarmui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.Context;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.appwidget.AppWidgetManager;
import com.midara.alarmclock.views.widgets.DigitalClockWidgetProvider;
import com.midara.alarmclock.views.widgets.NextAlarmWidgetProvider;
import com.midara.alarmclock.views.widgets.OneByOneWidgetProvider;
import org.robolectric.shadows.ShadowAppWidgetManager;
import android.content.DialogInterface;
import android.content.res.Configuration;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import android.os.Binder;
import android.os.IBinder;
import android.service.dreams.DreamService;
import app.alarm.ui2.ScreensaverView;
import com.midara.alarmclock.services.ScreensaverDreamService;
import org.robolectric.android.controller.ServiceController;
import android.provider.Settings;
import android.widget.SeekBar;
import com.midara.alarmclock.views.ScreensaverActivity;
import com.midara.alarmclock.views.ScreensaverSettingsActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import alarm.list.TimeZoneRowHolder;
import app.compat.Utility;
import app.listeners.TimeZoneItem;
import com.midara.alarmclock.views.AddTimeZoneActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import java.util.TimeZone;
import android.widget.TextClock;
import android.widget.TextView;

import com.midara.alarmclock.AppTests;
import com.midara.alarmclock.R;
import com.midara.alarmclock.views.MainActivity;

import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.alarm.StopwatchManager;
import app.alarm.TimerManager;

@RunWith(RobolectricTestRunner.class)
public class ClockTest {

    @Before
    public void forgetLoadedState() {
        // The model keeps what it loaded in statics, and the test class loader outlives one test.
        AlarmStore.defaultValues = null;
        TimerManager.defaultValues = null;
        StopwatchManager.instance = null;
        // Robolectric's framework clock starts in 1970; set it to now, as a device's clock would be.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @After
    public void runTheBackgroundInTheBackgroundAgain() {
        // Undoes the overrideExecutor call in the screensaver test, so that later tests no longer
        // run AsyncTask work at once on the calling thread.
        ShadowPausedAsyncTask.reset();
    }

    static void setPref(String key, String value) {
        // commit writes synchronously, unlike apply, so the value is stored before the next step
        // launches a screen that reads it. Every value goes in as a string, such as "2" for the
        // hour format.
        SettingsManager.getPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    /** Launches the app as the launcher does and opens the clock tab. */
    static ActivityController<MainActivity> launchClockTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup runs the activity through create, start and resume, so the tab layout exists
        // before a tab is selected.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controller.get().tabLayout.getTabAt(MainActivity.TAB_CLOCK).select();
        // Idling for one second lets the work posted by the tab switch run, including the first
        // tick of the seconds display.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return controller;
    }

    /** The first view of the type under the view, depth first. */
    static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children. A match at the top wins, and null comes
        // back only when no view in the whole tree has the type.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the picker from the tab's add button, picks the zone and names it in the label dialog. */
    static void addWorldClock(MainActivity main, String zoneId, String label) {
        main.findViewById(R.id.fabTimezone).performClick();
        // Robolectric records the started activity instead of launching it, so the picker is built
        // by hand from the recorded intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AddTimeZoneActivity.class.getName(), started.getComponent().getClassName());
        AddTimeZoneActivity picker = Robolectric.buildActivity(AddTimeZoneActivity.class, started).setup().get();
        ListAdapter zones = picker.timeZoneList.getAdapter();
        int index = 0;
        // The loop stops only on a match, so the zone id must be in the picker's list.
        while (!((TimeZoneItem) zones.getItem(index)).id.equals(zoneId)) {
            index++;
        }
        // getView builds the row for that index, and clicking it opens the label dialog that is
        // read next.
        zones.getView(index, null, picker.timeZoneList).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText labelField = find(dialog.getWindow().getDecorView(), EditText.class);
        // With a null label the field keeps the text it starts with, which the Kolkata check later
        // compares against.
        if (label != null) {
            labelField.setText(label);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button stores the zone and closes the picker.
        assertTrue(picker.isFinishing());
    }

    private static boolean isWithinAMinuteOfNow(String pattern, String text) {
        return AppTests.isWithinAMinuteOfNow(new SimpleDateFormat(pattern, Locale.US), text);
    }

    @Test
    public void theClockShowsTheTimeInTheChosenHourFormatTheDateAndTheSeconds() {
        // The test expects HH:mm with this value, so "2" selects 24-hour time.
        setPref("pref_general_ClockHourFormat", "2");
        MainActivity activity = launchClockTab().get();
        String time = ((TextClock) activity.findViewById(R.id.textClockFragment)).getText().toString();
        assertTrue(time, isWithinAMinuteOfNow("HH:mm", time));
        String date = ((TextClock) activity.findViewById(R.id.textClockWeekdayFragment)).getText().toString();
        assertTrue(date, isWithinAMinuteOfNow("EEE, MMM d", date));
        TextView seconds = activity.findViewById(R.id.textViewSeconds);
        // Two digits from 00 to 59.
        assertTrue(seconds.getText().toString().matches("[0-5]\\d"));
        // The seconds tick: a second later the ticker has written them again.
        seconds.setText("");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(seconds.getText().toString().matches("[0-5]\\d"));
    }

    static TimeZoneRowHolder row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Returns a holder only for rows that are laid out, so callers first idle the looper after
        // the list changes.
        return (TimeZoneRowHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aPickedAndLabelledZoneIsListedWithItsOffsetTimeAndDate() {
        setPref("pref_general_ClockHourFormat", "2");
        ActivityController<MainActivity> controller = launchClockTab();
        addWorldClock(controller.get(), "Asia/Kolkata", null);
        // The label field starts with the place and the country's flag; at most 50 characters go in.
        addWorldClock(controller.get(), "America/New_York", "Office " + "x".repeat(60));
        // Pausing and resuming runs the activity's resume path before the rows are read.
        controller.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TimeZoneRowHolder kolkata = row(controller.get(), 0);
        assertEquals("Kolkata " + Utility.getFlagEmoji("IN"), kolkata.locationName.getText().toString());
        long now = System.currentTimeMillis();
        // Offset of Kolkata from the device zone. For example, Kolkata is UTC+5:30, so with a UTC
        // default zone delta is 19800000 ms, which formats as 5 hours and 30 minutes, "+05:30".
        // Against New York standard time it would be "+10:30".
        long delta = TimeZone.getTimeZone("Asia/Kolkata").getOffset(now) - TimeZone.getDefault().getOffset(now);
        assertEquals(String.format(Locale.US, "%s%02d:%02d", delta >= 0 ? "+" : "-", Math.abs(delta) / 3600000, Math.abs(delta) / 60000 % 60),
                kolkata.offset.getText().toString());
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);
        time.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        String shown = kolkata.timezoneClock.getText().toString();
        // Compared within a minute because the clock may tick between reading the text and reading
        // now.
        assertTrue(shown, AppTests.isWithinAMinuteOfNow(time, shown));
        SimpleDateFormat date = new SimpleDateFormat("MMM d", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        // The date is formatted in Kolkata's zone, so near midnight it can differ from the
        // device's date.
        assertEquals(date.format(new Date(now)), kolkata.dateClock.getText().toString());
        // "Office " plus 60 x's is 67 characters, and only the first 50 are kept.
        assertEquals(("Office " + "x".repeat(60)).substring(0, 50), row(controller.get(), 1).locationName.getText().toString());
    }

    private static void touch(RecyclerView list, int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // Down time and event time are the same, with no meta state, which is enough for the list
        // to treat the events as one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    @Test
    public void aWorldClockIsReorderedByDraggingAndRemovedWithItsButton() {
        // Ids and names are stored as parallel lists, so index i of one pairs with index i of the
        // other. Both must move together when rows are reordered.
        Utility.setTimeZoneIds(RuntimeEnvironment.getApplication(), new String[] {"Europe/London", "Asia/Tokyo", "Europe/Paris"});
        Utility.setTimeZoneNames(RuntimeEnvironment.getApplication(), new String[] {"London", "Tokyo", "Paris"});
        MainActivity main = launchClockTab().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // London is dragged below Tokyo: pressed, picked up, moved one and a half rows down, let go.
        View london = row(main, 0).itemView;
        float x = london.getLeft() + 20;
        float y = london.getTop() + london.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        ((ItemTouchHelper) list.getItemDecorationAt(0)).startDrag(row(main, 0));
        // The first move makes the helper take over the gesture, the second moves the row.
        touch(list, MotionEvent.ACTION_MOVE, x, y + 1);
        // One and a half rows down puts the dragged row past the middle of Tokyo's row, so the two
        // rows swap.
        touch(list, MotionEvent.ACTION_MOVE, x, y + london.getHeight() * 1.5f);
        touch(list, MotionEvent.ACTION_UP, x, y + london.getHeight() * 1.5f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Both prefs are joined with the same separator, and both are reordered the same way, so
        // ids and names still pair up by index.
        assertEquals("Tokyo,#:@,';<>London,#:@,';<>Paris", SettingsManager.getStringPref(main, "pref_misc_timezoneNames"));
        assertEquals("Asia/Tokyo,#:@,';<>Europe/London,#:@,';<>Europe/Paris", SettingsManager.getStringPref(main, "pref_misc_timezoneIds"));
        assertEquals("London", row(main, 1).locationName.getText().toString());
        // London's delete button removes it from both lists; the row slides out and the list reloads.
        row(main, 1).deleteButton.performClick();
        assertEquals("Asia/Tokyo,#:@,';<>Europe/Paris", SettingsManager.getStringPref(main, "pref_misc_timezoneIds"));
        assertEquals("Tokyo,#:@,';<>Paris", SettingsManager.getStringPref(main, "pref_misc_timezoneNames"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The count is read after the idle, once the slide-out has run and the list has reloaded.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Paris", row(main, 1).locationName.getText().toString());
    }

    @Test
    public void theScreensaverShowsTimeDateAndNextAlarmAtTheBrightnessItsSettingsSet() {
        AppTests.storeAlarm("alarm_1000", 1, 7, 30, "", "Work", true);
        setPref("pref_general_ClockHourFormat", "2");
        // The next alarm is looked up in the background; here the background runs at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = launchClockTab().get();
        // The dream's settings screen: the bar starts at the stored 0.55 and is set to its third step.
        ScreensaverSettingsActivity settings = Robolectric.buildActivity(ScreensaverSettingsActivity.class).setup().get();
        SeekBar bar = settings.findViewById(R.id.seekBarScreensaverBrightness);
        // The two cases shown are progress 5 for the stored 0.55 and, below, progress 2 for an
        // alpha of 0.25.
        assertEquals(5, bar.getProgress());
        bar.setProgress(2);
        // setProgress from code does not end a touch, so the stop-tracking callback that a lifted
        // finger would send is called by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        main.findViewById(R.id.buttonScreensaver).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ScreensaverActivity.class.getName(), started.getComponent().getClassName());
        ScreensaverActivity saver = Robolectric.buildActivity(ScreensaverActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The brightness is applied as the alpha of the screensaver's root frame.
        assertEquals(0.25f, saver.findViewById(R.id.frameLayoutScreensaver).getAlpha(), 0.0001f);
        String time = ((TextClock) saver.findViewById(R.id.textClockScreensaver)).getText().toString();
        assertTrue(time, isWithinAMinuteOfNow("HH:mm", time));
        String date = ((TextClock) saver.findViewById(R.id.textClockDateScreensaver)).getText().toString();
        assertTrue(date, isWithinAMinuteOfNow("EEEE, MMMM d", date));
        assertTrue(saver.findViewById(R.id.linearLayoutNextAlarm).isShown());
        // A trigger within a day shows its time, a later one its weekday too, both in the app's 24 hours.
        long trigger = Long.parseLong(AlarmStore.getAlarmField("alarm_1000", "alarmTriggerTimeInMillis"));
        // 86340000 ms is 23 hours 59 minutes. A trigger up to that far ahead shows "HH:mm". A
        // trigger further ahead shows "EEE HH:mm", for example "Tue 07:30".
        assertEquals(new SimpleDateFormat(trigger <= System.currentTimeMillis() + 86340000L ? "HH:mm" : "EEE HH:mm", Locale.US).format(new Date(trigger)),
                ((TextView) saver.findViewById(R.id.screensaverTextNextAlarm)).getText().toString());
        // The link under the button opens the system's dream settings.
        main.findViewById(R.id.textViewScreensaver).performClick();
        assertEquals(Settings.ACTION_DREAM_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void theDreamRunsTheScreensaver() throws Exception {
        // Only create is run: the dream is started through its binder below, not through the
        // service controller's lifecycle.
        ServiceController<ScreensaverDreamService> controller = Robolectric.buildService(ScreensaverDreamService.class).create();
        // The system binds the dream and attaches it to a window of its own.
        IBinder dream = controller.get().onBind(new Intent(DreamService.SERVICE_INTERFACE));
        // The system's dream manager answers by starting the DreamActivity, whose window the dream fills.
        Class<?> managerType = Class.forName("android.service.dreams.IDreamManager");
        Object manager = Proxy.newProxyInstance(managerType.getClassLoader(), new Class<?>[] {managerType}, (proxy, method, args) -> {
            if (method.getName().equals("startDreamActivity")) {
                Robolectric.buildActivity(Class.forName("android.service.dreams.DreamActivity").asSubclass(Activity.class), (Intent) args[0]).setup();
            }
            // A proxy method with a primitive boolean return type cannot return null, because
            // unboxing it would throw, so boolean methods answer false and all others answer null.
            return method.getReturnType() == boolean.class ? false : null;
        });
        Field managerField = DreamService.class.getDeclaredField("mDreamManager");
        managerField.setAccessible(true);
        // The private field is replaced by reflection, so the dream's calls to its manager reach
        // the proxy above.
        managerField.set(controller.get(), manager);
        Class<?> callbackType = Class.forName("android.os.IRemoteCallback");
        // Stands for the system's callback after the dream has started; every call to it is
        // ignored.
        Object started = Proxy.newProxyInstance(callbackType.getClassLoader(), new Class<?>[] {callbackType}, (proxy, method, args) -> null);
        // attach is looked up by reflection with its exact parameter types, because it is not
        // reachable from the public API.
        dream.getClass().getMethod("attach", IBinder.class, boolean.class, boolean.class, callbackType)
                .invoke(dream, new Binder(), false, false, started);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ScreensaverView view = controller.get().screensaverView;
        assertTrue(view.active);
        String time = ((TextClock) view.clockContainer.findViewById(R.id.textClockScreensaver)).getText().toString();
        // No hour-format pref is set at this point, and the clock shows 12-hour time with AM/PM.
        assertTrue(time, isWithinAMinuteOfNow("h:mm a", time));
        // After a configuration change (TaskRunnable 10) the view takes the hour format anew and restarts its moves.
        setPref("pref_general_ClockHourFormat", "2");
        // The old runnable is kept so its identity can be compared once the configuration has
        // changed.
        Object moves = view.refreshRunnable;
        controller.get().onConfigurationChanged(new Configuration());
        ShadowLooper.idleMainLooper();
        time = ((TextClock) view.clockContainer.findViewById(R.id.textClockScreensaver)).getText().toString();
        assertTrue(time, isWithinAMinuteOfNow("HH:mm", time));
        // A different object shows that the moves were restarted, not just resumed.
        assertTrue(moves != view.refreshRunnable);
    }

    private static String widgetText(ShadowAppWidgetManager widgets, int widget, int textId) {
        TextView text = widgets.getViewFor(widget).findViewById(textId);
        // A view that is not visible reads as empty, so a hidden weekday field compares equal to
        // "".
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    /**
     * Hands each broadcast sent to its component, as the system does: Robolectric would hand an
     * explicit broadcast to every receiver whose filter matches its action.
     */
    private static void deliverBroadcasts(Context context) throws Exception {
        // Each recorded broadcast names its receiver class. A fresh instance is made through its
        // no-argument constructor and handed the intent directly.
        for (Intent intent : shadowOf((Application) context).getBroadcastIntents()) {
            ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).getConstructor().newInstance()).onReceive(context, intent);
        }
        // Clearing the list means the next call delivers only broadcasts sent after this one.
        shadowOf((Application) context).clearBroadcastIntents();
    }

    @Test
    public void theWidgetsShowTheClockAndTheNextAlarmOrSayThatNoneIsSet() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        setPref("pref_general_ClockHourFormat", "2");
        // The manifest registers the three providers for the update broadcasts.
        assertEquals(3, shadowOf((Application) context).getReceiversForIntent(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)).size());
        shadowOf((Application) context).clearRegisteredReceivers();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // createWidget returns the new widget's id, which is used below to read the views the
        // provider pushed.
        int clock = widgets.createWidget(DigitalClockWidgetProvider.class, R.layout.widget_digital_clock);
        int next = widgets.createWidget(NextAlarmWidgetProvider.class, R.layout.widget_next_alarm);
        int oneByOne = widgets.createWidget(OneByOneWidgetProvider.class, R.layout.widget_one_by_one);
        AlarmStore.updateAppWidgets(context);
        // The update broadcasts are only recorded until they are delivered here, so the widgets
        // show nothing before this call.
        deliverBroadcasts(context);
        String time = widgetText(widgets, clock, R.id.widgetTextClockTime);
        assertTrue(time, isWithinAMinuteOfNow("HH:mm", time));
        assertTrue(isWithinAMinuteOfNow("EEE, MMM d", widgetText(widgets, clock, R.id.widgetTextClockDate)));
        assertEquals("No alarms set", widgetText(widgets, next, R.id.widgetTextNextAlarm));
        assertEquals("No alarms set", widgetText(widgets, oneByOne, R.id.widgetTextOneByOneTime));
        // An alarm is stored and the model loads it afresh; the next update broadcasts redraw the widgets.
        AppTests.storeAlarm("alarm_1000", 1, 7, 30, "", "Work", true);
        AlarmStore.defaultValues = null;
        AlarmStore.updateAppWidgets(context);
        deliverBroadcasts(context);
        // The test expects the alarm on the weekday one day from now.
        String day = new SimpleDateFormat("EEE", Locale.US).format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)));
        // The next-alarm widget shows the weekday and the time in one field, while the one-by-one
        // widget splits them into two fields.
        assertEquals(day + " 07:30", widgetText(widgets, next, R.id.widgetTextNextAlarm));
        assertEquals("Work", widgetText(widgets, next, R.id.widgetTextNextAlarmLabel));
        assertEquals("07:30", widgetText(widgets, oneByOne, R.id.widgetTextOneByOneTime));
        assertEquals(day, widgetText(widgets, oneByOne, R.id.widgetTextOneByOneDay));
    }
}
