/*
 * Runs a full-screen screensaver. The constructor hides the system bars, dims the root layout by
 * the stored brightness, sizes and formats the clocks, and starts the refresh and load tasks. On
 * Android 10 and later it also registers a battery receiver and reveals the percentage label after
 * a delay. The active and paused flags, the handler and refreshRunnable are shared with the
 * BannerMover tasks. stop turns the flags off, removes the pending refresh and unregisters the
 * receiver.
 */
package app.alarm.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.midara.alarmclock.R;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import alarmui.FragmentLoadTask;
import app.alarm.SettingsManager;
import app.compat.Utility;
import app.text.TextFitter;

/**
 * Logic for managing the Screensaver UI.
 */
public final class ScreensaverView {
    public final Context context;
    public final LinearLayout clockContainer;
    public final FrameLayout rootLayout;
    public final LinearLayout batteryLayout;
    public final TextView batteryText;
    public final float scale;
    public final Random random = new Random();

    public boolean active;
    /**
     * Registered for ACTION_BATTERY_CHANGED only on Android 10 and later, and stays null below
     * that.
     */
    public com.google.android.gms.common.api.internal.l0_2 batteryReceiver;
    public boolean paused;
    public Handler handler;
    /**
     * The latest refresh task; stop removes only this one from handler.
     */
    public BannerMover refreshRunnable;

    public ScreensaverView(Context context, LinearLayout clockContainer, FrameLayout rootLayout) {
        // Only the application context is stored, and the battery receiver is registered on it, so
        // the receiver stays registered after the screen goes until stop unregisters it.
        this.context = context.getApplicationContext();
        this.clockContainer = clockContainer;
        this.rootLayout = rootLayout;
        batteryLayout = (LinearLayout) rootLayout.findViewById(R.id.linearLayoutBattery);
        batteryText = (TextView) rootLayout.findViewById(R.id.percentageText);
        scale = Utility.getDensity(context);
        active = true;
        paused = false;

        // Immersive full-screen flags hide the status and navigation bars, let the layout extend
        // under them, and dim whatever system UI remains.
        int uiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE;
        uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        rootLayout.setSystemUiVisibility(uiFlags);

        // A stored value that is not a number makes Float.valueOf throw. In-range values pass
        // unchanged, so "0.15" sets the whole layout to 15% opacity.
        float brightness = Float.valueOf(SettingsManager.getStringPref(context, "pref_widget_screensaverBrightness"));
        if (brightness > 1) {
            brightness = 1;
        } else if (brightness < 0) {
            brightness = 0;
        }
        rootLayout.setAlpha(brightness);

        updateClockFormat();
        // Not immediate: the first refresh goes to the clock container's message queue, not to the
        // handler.
        scheduleRefresh(false);

        new FragmentLoadTask(this, 4).execute();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Locale locale = Utility.getSupportedLocaleForUser(this.context);
            NumberFormat percentFormat = NumberFormat.getPercentInstance(locale);
            batteryReceiver = new com.google.android.gms.common.api.internal.l0_2(this, percentFormat);
            this.context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            batteryText.setVisibility(View.INVISIBLE);
            // The percentage label stays invisible for half a second, until the kind-2 BannerMover
            // runs.
            batteryText.postDelayed(new BannerMover(this, 2), 500);
        }
    }

    /**
     * Gives the delay until the next whole minute, but never less than 3.5 s. At 58.2 s past the
     * minute it is 60000 − 58200 = 1800 ms, raised to 3500. At 10.0 s it is 50000 ms.
     */
    public static long millisUntilNextMinute(ScreensaverView screensaverView) {
        Calendar now = Calendar.getInstance();
        long currentSecond = now.get(Calendar.SECOND);
        long millisFromNearestSecond = now.get(Calendar.MILLISECOND);
        long currentMillis = (1000 * currentSecond + millisFromNearestSecond);
        long remainingMillis = (1000 * 60 - currentMillis);

        return Math.max(remainingMillis, 3500);
    }

    public final void updateClockFormat() {
        Context context = this.context;
        boolean isLandscape = Utility.isLandscape(context);

        TextFitter textFitter = new TextFitter(context);
        // Samples of a wide time and a long date; the clocks are sized to fit these rather than
        // the text currently shown.
        String clockText = "23:59";
        String dateText = "Saturday, September 29";

        TextClock textClock = (TextClock) clockContainer.findViewById(R.id.textClockScreensaver);
        if (isLandscape) {
            textFitter.fitText(textClock, 96, 0.35f, clockText);
        } else {
            textFitter.fitText(textClock, 80, 0.5f, clockText);
        }

        TextClock dateTextClock = (TextClock) clockContainer.findViewById(R.id.textClockDateScreensaver);
        if (isLandscape) {
            textFitter.fitText(dateTextClock, 24, 0.35f, dateText);
        } else {
            textFitter.fitText(dateTextClock, 22, 0.5f, dateText);
        }

        TextView nextAlarmText = (TextView) clockContainer.findViewById(R.id.screensaverTextNextAlarm);
        // Keeps the date from rendering smaller than the next-alarm line.
        if (dateTextClock.getTextSize() < nextAlarmText.getTextSize()) {
            dateTextClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, nextAlarmText.getTextSize());
        }

        String oldHourFormat = TextFitter.getTwelveHourPattern();
        String newHourFormat = TextFitter.getTwentyFourHourPattern();
        String timeFormat = SettingsManager.getStringPref(context, "pref_general_ClockHourFormat");
        // "1" forces the pattern from getTwelveHourPattern and "2" the one from
        // getTwentyFourHourPattern, whatever the device setting. "0" or any other value sets one
        // pattern per slot, so TextClock chooses by the device's 24-hour setting.
        switch (timeFormat) {
        case "1":
            textClock.setFormat12Hour(oldHourFormat);
            textClock.setFormat24Hour(oldHourFormat);
            break;

        case "2":
            textClock.setFormat12Hour(newHourFormat);
            textClock.setFormat24Hour(newHourFormat);
            break;

        case "0":
        default:
            textClock.setFormat12Hour(oldHourFormat);
            textClock.setFormat24Hour(newHourFormat);
        }

        // getBestDateTimePattern arranges the weekday, month and day skeleton in the order and
        // punctuation of the default locale.
        String dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEE, MMMM d");
        dateTextClock.setFormat12Hour(dateFormat);
        dateTextClock.setFormat24Hour(dateFormat);
    }

    /**
     * Schedules a job to refresh the screen.
     * @param immediate Whether to post the refresh to the handler right away.
     */
    public final void scheduleRefresh(boolean immediate) {
        // Each call creates a new Handler on the calling thread's looper and replaces
        // refreshRunnable, so stop can no longer reach a task posted by an earlier call.
        handler = new Handler();
        refreshRunnable = new BannerMover(this, 0);
        if (immediate) {
            handler.post(refreshRunnable);
        } else {
            BannerMover onLayoutRunnable = new BannerMover(this, 1);
            clockContainer.post(onLayoutRunnable);
        }
    }

    /**
     * Stops the screensaver when its screen goes: no more moves or next-alarm texts, and the
     * battery receiver is unregistered (it may not be registered, below Android 10).
     */
    public final void stop() {
        active = false;
        paused = true;
        // handler is set here because the constructor already called scheduleRefresh.
        handler.removeCallbacks(refreshRunnable);
        try {
            context.unregisterReceiver(batteryReceiver);
        } catch (Exception unused) {
        }
    }
}
