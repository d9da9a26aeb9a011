/*
 * Robolectric tests of the stopwatch tab: start, pause and resume, laps, the lap and time limits,
 * reset, and the ongoing notification with its actions. MainActivity is opened with the
 * "actionShowStopwatch" action, and each check reads both the shown text and the
 * StopwatchPreferences file that the stopwatch keeps in device-protected storage. Setting
 * StopwatchManager.instance to null in mid-test stands for a new process, which must load its
 * state back from that file. Button presses go through click, which idles the main looper and then
 * sleeps, so the wall-clock time the stopwatch measures really passes.
 */
package alarmui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.midara.alarmclock.AppTests;
import com.midara.alarmclock.R;
import com.midara.alarmclock.services.NotificationService;
import com.midara.alarmclock.views.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.alarm.AlarmStore;
import app.alarm.StopwatchManager;
import app.alarm.TimerManager;

@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {

    @Before
    public void forgetLoadedState() {
        // The model keeps what it loaded in statics, and the test class loader outlives one test.
        AlarmStore.defaultValues = null;
        TimerManager.defaultValues = null;
        StopwatchManager.instance = null;
    }

    @After
    public void finishBackgroundWork() throws Exception {
        AppTests.finishBackgroundWork();
    }

    private static ActivityController<MainActivity> launchStopwatch() {
        // This action makes MainActivity open on the stopwatch tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction("actionShowStopwatch");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return controller;
    }

    private static SharedPreferences stored() {
        // Reads the same preferences file the stopwatch writes, so a test can check or seed the
        // stored state directly.
        return RuntimeEnvironment.getApplication().createDeviceProtectedStorageContext().getSharedPreferences("StopwatchPreferences", Context.MODE_PRIVATE);
    }

    /** The main time; a paused stopwatch blinks, so this waits for the half second in which it shows. */
    private static String shownTime(MainActivity activity) {
        TextView time = activity.findViewById(R.id.textViewStopwatch);
        // Waits at most three half seconds (1.5 s in all). If the text is still blank after that,
        // "" is returned.
        for (int i = 0; i < 3 && time.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        return time.getText().toString();
    }

    private static void click(MainActivity activity, int button) throws InterruptedException {
        activity.findViewById(button).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The stopwatch reads the wall clock: let some of it pass.
        Thread.sleep(30);
    }

    @Test
    public void startPauseAndResumeRunFromZeroAndTheTimeIsKeptForTheNextOpening() throws Exception {
        MainActivity activity = launchStopwatch().get();
        assertEquals("00:00.00", shownTime(activity));
        click(activity, R.id.buttonStopwatchStartPause);
        click(activity, R.id.buttonStopwatchStartPause);
        // The stored states, as the tests use them: 0 after reset, 1 while running, 2 while
        // paused.
        assertEquals(2, stored().getInt("stopwatchState", 0));
        long paused = stored().getLong("millisUsedPaused", 0);
        // At least 30 ms, because click sleeps 30 ms after the start press.
        assertTrue(paused >= 30);
        String pausedText = StopwatchManager.formatElapsed(paused, true, true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two seconds later the paused text is unchanged, so the paused time is not advancing.
        assertEquals(pausedText, shownTime(activity));

        // A new process reads the time back from StopwatchPreferences.
        StopwatchManager.instance = null;
        MainActivity reopened = launchStopwatch().get();
        assertEquals(pausedText, shownTime(reopened));
        click(reopened, R.id.buttonStopwatchStartPause);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, StopwatchManager.instance.stopwatchState);
        // Resuming adds to the stored time instead of starting from zero.
        assertTrue(StopwatchManager.instance.getElapsedTime() >= paused + 30);
        assertNotEquals(pausedText, shownTime(reopened));
    }

    @Test
    public void lapsAddRowsNewestFirstWithLapAndTotalTimes() throws Exception {
        MainActivity activity = launchStopwatch().get();
        click(activity, R.id.buttonStopwatchStartPause);
        click(activity, R.id.buttonStopwatchLap);
        click(activity, R.id.buttonStopwatchLap);
        // Newest first: laps[0] is the total at lap 2 and laps[1] the total at lap 1, so lap 2's
        // own time is their difference.
        Object[] laps = StopwatchManager.instance.getLapTimes();
        assertEquals(2, laps.length);
        // Laps are stored as a string set, so two laps make two entries.
        assertEquals(2, stored().getStringSet("lapTimes", new HashSet<>()).size());
        ListView list = activity.findViewById(R.id.listViewStopwatch);
        list.measure(0, 0);
        // A ListView only creates its child rows when it is measured and laid out, and getChildAt
        // needs those rows.
        list.layout(0, 0, 1080, 1920);
        // Row 0 is the header; row 1 the newest lap (2), with the time since lap 1 and the total.
        assertEquals("\n2:", ((TextView) list.getChildAt(1).findViewById(R.id.stopwatchAdapterCount)).getText().toString());
        assertEquals("Lap time\n " + StopwatchManager.formatElapsed((Long) laps[0] - (Long) laps[1], true, true),
                ((TextView) list.getChildAt(1).findViewById(R.id.stopwatchAdapterLapTime)).getText().toString());
        assertEquals("Total time\n  " + StopwatchManager.formatElapsed((Long) laps[0], true, true),
                ((TextView) list.getChildAt(1).findViewById(R.id.stopwatchAdapterTotalTime)).getText().toString());
        // The older lap's count has no leading line break, unlike the newest row's "\n2:".
        assertEquals("1:", ((TextView) list.getChildAt(2).findViewById(R.id.stopwatchAdapterCount)).getText().toString());
        // The current lap starts again from zero after each lap press.
        assertTrue(((TextView) activity.findViewById(R.id.textViewStopwatchCurrentLap)).getText().toString().startsWith("Lap 00:00."));
    }

    @Test
    public void theLapAndTimeLimitsHold() throws Exception {
        Set<String> laps = new HashSet<>();
        // 999 distinct values, because a set would drop duplicates. Together with the next press
        // this reaches 1000 laps.
        for (int i = 1; i <= 999; i++) {
            laps.add(String.valueOf(100000000L + i));
        }
        // Seeds a running stopwatch that started just now, with the 999 laps.
        stored().edit().putInt("stopwatchState", 1).putLong("startTime", System.currentTimeMillis()).putStringSet("lapTimes", laps).commit();
        MainActivity activity = launchStopwatch().get();
        click(activity, R.id.buttonStopwatchLap);
        assertEquals(1000, stored().getStringSet("lapTimes", null).size());
        // At 1000 laps the lap button is disabled.
        assertFalse(activity.findViewById(R.id.buttonStopwatchLap).isEnabled());

        // Started more than 100 hours ago: the time stops at the limit and cannot be resumed.
        StopwatchManager.instance = null;
        // 400 hours back is well past the 100-hour limit.
        stored().edit().putLong("startTime", System.currentTimeMillis() - 400 * 3600000L).commit();
        MainActivity limited = launchStopwatch().get();
        assertEquals("99:59:59.99", shownTime(limited));
        // Reaching the limit leaves the stopwatch stored as paused (2).
        assertEquals(2, stored().getInt("stopwatchState", 0));
        assertFalse(limited.findViewById(R.id.buttonStopwatchStartPause).isEnabled());
    }

    @Test
    public void resetClearsTheTimeAndTheLaps() throws Exception {
        MainActivity activity = launchStopwatch().get();
        click(activity, R.id.buttonStopwatchStartPause);
        click(activity, R.id.buttonStopwatchLap);
        click(activity, R.id.buttonStopwatchStartPause);
        click(activity, R.id.buttonStopwatchReset);
        assertEquals("00:00.00", shownTime(activity));
        assertEquals(0, stored().getInt("stopwatchState", -1));
        assertEquals(0, stored().getStringSet("lapTimes", null).size());
        // The adapter counts a header row, so one is subtracted to get the number of laps.
        assertEquals(0, ((ListView) activity.findViewById(R.id.listViewStopwatch)).getAdapter().getCount() - 1);
    }

    @Test
    public void leavingTheTabShowsTheOngoingNotificationWhoseActionsActOnTheStopwatch() throws Exception {
        ActivityController<MainActivity> controller = launchStopwatch();
        click(controller.get(), R.id.buttonStopwatchStartPause);
        controller.pause();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // startCommand is given flags 0 and start id 1, as the system would for a first start.
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NotificationManager manager = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = Shadows.shadowOf(manager).getNotification(Integer.MAX_VALUE);
        // The title shows minutes and seconds, still under ten seconds this early in the run.
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString().matches("00:0\\d"));
        // Actions 0, 1 and 2 are Pause, Lap and Close, the order the sends below rely on.
        assertEquals(Arrays.asList("Pause", "Lap", "Close"), Arrays.asList(shown.actions[0].title.toString(),
                shown.actions[1].title.toString(), shown.actions[2].title.toString()));

        shown.actions[1].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(1, stored().getStringSet("lapTimes", null).size());
        // Close while it runs.
        shown.actions[2].actionIntent.send();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Closing stores showNotifications as 0 and removes the notification.
        assertEquals(0, stored().getInt("showNotifications", 1));
        assertEquals(null, Shadows.shadowOf(manager).getNotification(Integer.MAX_VALUE));
        // The kept Pause intent still acts on the stopwatch after the notification is gone,
        // leaving it paused (2).
        shown.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(2, stored().getInt("stopwatchState", 0));
    }
}
