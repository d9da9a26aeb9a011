package alarmui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextClock;
import android.widget.TextView;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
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

    static void setPref(String key, String value) {
        SettingsManager.getPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    /** Launches the app as the launcher does and opens the clock tab. */
    static MainActivity launchClockTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        activity.tabLayout.getTabAt(MainActivity.TAB_CLOCK).select();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    private static boolean isNowOrAMinuteAgo(String pattern, String text) {
        long now = System.currentTimeMillis();
        return Arrays.asList(new SimpleDateFormat(pattern, Locale.US).format(new Date(now - 60000)),
                new SimpleDateFormat(pattern, Locale.US).format(new Date(now))).contains(text);
    }

    @Test
    public void theClockShowsTheTimeInTheChosenHourFormatTheDateAndTheSeconds() {
        setPref("pref_general_ClockHourFormat", "2");
        MainActivity activity = launchClockTab();
        String time = ((TextClock) activity.findViewById(R.id.textClockFragment)).getText().toString();
        assertTrue(time, isNowOrAMinuteAgo("HH:mm", time));
        String date = ((TextClock) activity.findViewById(R.id.textClockWeekdayFragment)).getText().toString();
        assertTrue(date, isNowOrAMinuteAgo("EEE, MMM d", date));
        TextView seconds = activity.findViewById(R.id.textViewSeconds);
        assertTrue(seconds.getText().toString().matches("[0-5]\\d"));
        // The seconds tick: a second later the field shows the new second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        long second = System.currentTimeMillis() / 1000;
        assertTrue(Arrays.asList(String.format(Locale.US, "%02d", (second - 1) % 60), String.format(Locale.US, "%02d", second % 60))
                .contains(seconds.getText().toString()));
    }
}
