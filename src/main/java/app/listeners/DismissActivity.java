package app.listeners;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.alarm.ui.ThemedActivity;
import app.alarm2.DismissHelper;
import l6.AdBanner;

/**
 * The screen shown while an alarm or timer rings (extra intentExtraName), where it is dismissed or
 * snoozed: by button, typed text (DialogShowListener), shaking (ShakeListener) or walking
 * (WalkListener). The screen's own layout is not part of this build.
 */
public class DismissActivity extends ThemedActivity {
    public static int dismissCount;
    /** The alarm or timer being shown. */
    public String entryKey;
    public Vibrator vibrator;
    public SensorManager sensorManager;
    public SensorEventListener sensorListener;
    public long shakeStartTime;
    public int shakeCount;
    public int shakeRequired;
    public long walkStartTime;
    public int walkCount;
    public int walkRequired;
    /** Celsius (pref_general_WeatherUnit "0") rather than Fahrenheit in the post-dismiss weather. */
    public boolean showPrimaryTemperature;
    public AdBanner adBanner;

    /** The shake given to a wrong answer: 10 px sideways, seven cycles within 750 ms. */
    public static Animation createShakeAnimation(DismissActivity activity) {
        Animation shakeAnimation = new TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f);
        shakeAnimation.setDuration(750L);
        shakeAnimation.setInterpolator(new CycleInterpolator(7.0f));
        return shakeAnimation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entryKey = getIntent().getStringExtra("intentExtraName");
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        showPrimaryTemperature = SettingsManager.getStringPref(this, "pref_general_WeatherUnit").equals("0");
    }

    /**
     * Dismisses the shown alarm or timer through DismissHelper, unless an automatic event is due
     * within the second, and closes the screen.
     */
    public void dismissAlarm() {
        if (entryKey != null) {
            DismissHelper dismissHelper = new DismissHelper(this);
            if (dismissHelper.isSafeToDismissOrSnooze(this, entryKey)) {
                dismissHelper.handleDismissal(entryKey);
            }
        }
        finish();
    }

    /**
     * Snoozes the shown alarm for its own snooze duration, unless an automatic event is due within
     * the second, and closes the screen. A timer has no snooze.
     */
    public void snoozeAlarm() {
        if (entryKey != null && entryKey.contains("alarm_") && new DismissHelper(this).isSafeToDismissOrSnooze(this, entryKey)) {
            new AlarmStore(this).snoozeAlarm(null, entryKey);
        }
        finish();
    }

    /** Shows shakeCount of shakeRequired on the shake dialog. */
    public void updateAttemptCounter() {
    }

    /** Shows walkCount of walkRequired on the walk dialog. */
    public void updateWalkCounter() {
    }
}
