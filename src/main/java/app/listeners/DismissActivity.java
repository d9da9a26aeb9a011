package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.MobileAds;
import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmService;
import com.midara.alarmclock.views.MainActivity;
import com.midara.alarmclock.views.RemoveAdsActivity;

import java.util.Random;

import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.alarm.TimerManager;
import app.alarm.ui.ThemedActivity;
import app.alarm.ui2.WeatherResponse;
import app.alarm2.DismissHelper;
import app.ads.CancelDialogListener;
import app.compat.Utility;
import ads.AdRequest;
import ads.AdRequestBuilder;
import l6.AdBanner;
import za.AdConsent;

/**
 * The screen shown while an alarm or timer rings (extra intentExtraName), where it is dismissed or
 * snoozed: by button, typed text (DialogShowListener), shaking (ShakeListener) or walking
 * (WalkListener). Dismissing or snoozing stops the ringing AlarmService.
 */
public class DismissActivity extends ThemedActivity implements View.OnClickListener, View.OnLongClickListener {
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
    /** A preview from the alarm editor: Back dismisses it (DialogBackKeyListener). */
    public boolean isPreview;
    /** On a tablet the typed-text dialog's Enter key is not consumed (DialogEditorActionListener). */
    public boolean isTablet;
    /** The label of the alarm or timer. */
    public String labelText;
    /** What a solved challenge does: "actionDismiss" or "actionSnooze". */
    public String currentAction;
    /** Minutes chosen in the snooze duration override dialog, or null for the alarm's own. */
    public Integer snoozeOverride;
    public View dismissButton;
    public View snoozeButton;
    public View muteButton;
    // The math challenge: difficulty 0 to 3 (as pref_alarm_Math*Difficulty), the question asked and
    // its answer, how many to solve, how many are solved, and the wrong answers in a row.
    public EditText answerInput;
    public int mathDifficulty;
    public String mathQuestion;
    public int mathAnswer;
    public int mathQuestionCount;
    public int mathSolved;
    public int mathWrongCount;
    // A ringing timer: when it went off (ElapsedTimeUpdater shows the time since), and its tick.
    public long timerTriggerTime;
    public TextView timerSecondsView;
    public Handler timerTickHandler;
    // The countdown bars (ProgressBarUpdater).
    public ProgressBar subProgressBar;
    public Handler progressHandler;
    public Runnable progressTask;

    /** The shake given to a wrong answer: 10 px sideways, seven cycles within 750 ms. */
    public static Animation createShakeAnimation(DismissActivity activity) {
        Animation shakeAnimation = new TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f);
        shakeAnimation.setDuration(750L);
        shakeAnimation.setInterpolator(new CycleInterpolator(7.0f));
        return shakeAnimation;
    }

    /** A dialog with the given text (DismissActionClickListener, DismissKeypadClickListener 5). */
    public static void showErrorDialog(DismissActivity activity, String message) {
        new AlertDialog.Builder(activity, R.style.DismissDialogNonFullScreen)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }

    /** Opens the main screen and closes this one. */
    public static void returnToMainScreen(DismissActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finishAndRemoveTask();
    }

    /** Shows on the math view whether the answer was right, by the question's colour. */
    public static void showMathFeedback(DismissActivity activity, boolean correct) {
        ((TextView) activity.findViewById(R.id.textViewMathQuestionDismissActivity)).setTextColor(activity.getColor(correct ? R.color.colorDismissActivityMathCorrect : R.color.colorDismissActivityMathWrong));
    }

    /**
     * Gives the ringing timer minutes more (the +1 and +5 minute keys): the mute broadcast of that
     * length, which AlarmService takes for a timer as time added (AlarmEventReceiver 1,
     * scheduleTimer), silences it until its new end; the time shown moves by as much.
     */
    public static void addMinutesToTimer(DismissActivity activity, int minutes) {
        sendMute(activity, minutes * 60000L);
        activity.timerTriggerTime += minutes * 60000L;
    }

    /** Silences the ringing AlarmService for duration ms (its mute receiver, AlarmEventReceiver 1). */
    public static void sendMute(DismissActivity activity, long duration) {
        Intent mute = new Intent("AlarmServiceMuteBroadcastAction");
        mute.putExtra("AlarmServiceMuteBroadcastDurationLongExtra", duration);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(mute);
    }

    /** Lets the screen turn off again. */
    public static void releaseScreenOn(DismissActivity activity) {
        Window window = activity.getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entryKey = getIntent().getStringExtra("intentExtraName");
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        showPrimaryTemperature = SettingsManager.getStringPref(this, "pref_general_WeatherUnit").equals("0");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_dismiss);
        boolean isAlarm = entryKey != null && entryKey.contains("alarm_");
        try {
            labelText = isAlarm ? AlarmStore.getAlarmField(entryKey, "label") : TimerManager.getTimerLabel(entryKey);
            isPreview = isAlarm && Boolean.valueOf(AlarmStore.getAlarmField(entryKey, "alarmIsPreview"));
        } catch (Exception e) {
            // The alarm or timer is gone.
            finish();
            return;
        }
        ((TextView) findViewById(R.id.textViewLabelDismissActivity)).setText(labelText);
        // Any action PostDismissRunnable does not list shows the day of the week.
        new PostDismissRunnable(this, -1).run();
        dismissButton = findViewById(R.id.buttonDismissDismissActivity);
        snoozeButton = findViewById(R.id.buttonSnoozeDismissActivity);
        muteButton = findViewById(R.id.buttonMuteDismissActivity);
        answerInput = findViewById(R.id.editTextMathAnswerDismissActivity);
        dismissButton.setOnClickListener(this);
        dismissButton.setOnLongClickListener(this);
        snoozeButton.setOnClickListener(this);
        snoozeButton.setOnLongClickListener(SettingsManager.getBooleanPref(this, "pref_general_DismissScreenAllowSnoozeOverride") ? new SnoozeLongClickListener(this, 1) : this);
        muteButton.setOnClickListener(this);
        findViewById(R.id.buttonMathCloseDismissActivity).setOnClickListener(new DismissKeypadClickListener(this, 6));
        findViewById(R.id.buttonMathSubmitDismissActivity).setOnClickListener(new DismissKeypadClickListener(this, 7));
        findViewById(R.id.buttonMathDeleteDismissActivity).setOnClickListener(new DismissKeypadClickListener(this, 8));
        findViewById(R.id.buttonMathDeleteDismissActivity).setOnLongClickListener(new SnoozeLongClickListener(this, 0));
        if (!isAlarm) {
            // A ringing timer counts the time since its end, moved by the time it was given.
            timerTriggerTime = Long.valueOf(TimerManager.getTimerValue(entryKey, "timerTriggerTimeInMillis")) + Long.valueOf(TimerManager.getTimerValue(entryKey, "timerTriggerTimeExtendedMillis"));
            timerSecondsView = findViewById(R.id.textViewTimerDismissActivity);
            findViewById(R.id.buttonAddOneMinuteDismissActivity).setOnClickListener(new DismissKeypadClickListener(this, 9));
            findViewById(R.id.buttonAddFiveMinutesDismissActivity).setOnClickListener(new DismissKeypadClickListener(this, 10));
            timerTickHandler = new Handler();
            new ElapsedTimeUpdater(this, findViewById(R.id.linearLayoutTimerDismissActivity)).run();
        }
        // An alarm may snooze while its snooze is on and below its maximum; a timer has no snooze.
        if (!isAlarm || !Boolean.valueOf(AlarmStore.getAlarmField(entryKey, "pref_alarm_SnoozeEnabled")) || AlarmStore.isSnoozeLimitReached(entryKey)) {
            snoozeButton.setVisibility(View.GONE);
        }
    }

    /** A timer's count (ElapsedTimeUpdater) ends with the screen. */
    @Override
    protected void onDestroy() {
        timerTickHandler = null;
        if (sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        super.onDestroy();
    }

    /** The dismiss or snooze method (pref DismissMethod / SnoozeMethod) of the shown alarm or timer. */
    public String getMethod(String action) {
        return AlarmService.getSetting(this, entryKey, action.equals("actionDismiss") ? "DismissMethod" : "SnoozeMethod");
    }

    /** A setting of the shown alarm, or the timer setting of the same name. */
    public int getIntSetting(String name) {
        return Integer.valueOf(AlarmService.getSetting(this, entryKey, name));
    }

    /**
     * The dismiss and snooze buttons start their method: 0 the action itself, 1 math questions, 2
     * a long press, 3 shaking, 4 walking. The mute button silences the ringing for
     * pref_general_DismissScreenMuteDuration seconds.
     */
    @Override
    public void onClick(View view) {
        if (view == muteButton) {
            long duration = Long.valueOf(SettingsManager.getStringPref(this, "pref_general_DismissScreenMuteDuration")) * 1000L;
            sendMute(this, duration);
            muteButton.setEnabled(false);
            new Handler().postDelayed(new PostDismissRunnable(this, 8), duration);
            return;
        }
        String action = view == dismissButton ? "actionDismiss" : "actionSnooze";
        String method = getMethod(action);
        String kind = action.equals("actionDismiss") ? "Dismiss" : "Snooze";
        currentAction = action;
        switch (method) {
            case "1":
                mathDifficulty = getIntSetting("Math" + kind + "Difficulty");
                mathQuestionCount = getIntSetting("Math" + kind + "Questions");
                mathSolved = 0;
                mathWrongCount = 0;
                generateMathQuestion();
                answerInput.setText("");
                findViewById(R.id.linearLayoutMathDismissActivity).setVisibility(View.VISIBLE);
                break;
            case "2":
                // A long press does it (onLongClick).
                break;
            case "3":
            case "4":
                boolean shake = method.equals("3");
                AlertDialog dialog = new AlertDialog.Builder(this, R.style.DismissDialogNonFullScreen)
                        .setTitle(" ")
                        .setNegativeButton(R.string.cancel, new CancelDialogListener(1))
                        .create();
                dialog.setOnCancelListener(new SensorDialogCancelListener(this, shake ? 0 : 1));
                dialog.setOnShowListener(new DialogButtonColorListener(this, shake ? 0 : 1));
                if (shake) {
                    shakeCount = 0;
                    shakeRequired = getIntSetting("Shake" + kind + "Attempts");
                    sensorListener = new ShakeListener(this, action, dialog);
                } else {
                    walkCount = 0;
                    walkRequired = getIntSetting("Walking" + kind + "Steps");
                    sensorListener = new WalkListener(this, action, dialog);
                }
                sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(shake ? Sensor.TYPE_ACCELEROMETER : Sensor.TYPE_STEP_DETECTOR), SensorManager.SENSOR_DELAY_GAME);
                dialog.show();
                if (shake) {
                    updateAttemptCounter();
                } else {
                    updateWalkCounter();
                }
                break;
            default:
                performAction(action);
                break;
        }
    }

    /** The long-press method (2) dismisses or snoozes; other methods take no long press. */
    @Override
    public boolean onLongClick(View view) {
        String action = view == dismissButton ? "actionDismiss" : "actionSnooze";
        if (!getMethod(action).equals("2")) {
            return false;
        }
        performAction(action);
        return true;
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
                stopRinging();
            }
        }
        showPostDismiss();
    }

    /** Stops AlarmService when it rings the shown alarm or timer, and the timer's count (ElapsedTimeUpdater). */
    public void stopRinging() {
        timerTickHandler = null;
        if (entryKey.equals(AlarmService.activeEventId)) {
            stopService(new Intent(this, AlarmService.class));
        }
    }

    /**
     * Snoozes the shown alarm for its own snooze duration (or snoozeOverride), unless an automatic event is due within
     * the second, and closes the screen. A timer has no snooze.
     */
    public void snoozeAlarm() {
        if (entryKey != null && entryKey.contains("alarm_") && new DismissHelper(this).isSafeToDismissOrSnooze(this, entryKey)) {
            new AlarmStore(this).snoozeAlarm(snoozeOverride, entryKey);
            stopRinging();
        }
        finish();
    }

    /** Shows shakeCount of shakeRequired on the shake dialog. */
    public void updateAttemptCounter() {
        ((ShakeListener) sensorListener).dialog.setTitle(getString(R.string.dismiss_screen_shake_title, shakeCount, shakeRequired));
    }

    /** Shows walkCount of walkRequired on the walk dialog. */
    public void updateWalkCounter() {
        ((WalkListener) sensorListener).dialog.setTitle(getString(R.string.dismiss_screen_walk_title, walkCount, walkRequired));
    }

    /** Dismisses ("actionDismiss") or snoozes (any other action) the shown alarm. */
    public void performAction(String action) {
        currentAction = action;
        if (action.equals("actionDismiss")) {
            dismissAlarm();
        } else {
            snoozeAlarm();
        }
    }

    /** Hides the math challenge view. */
    public void hideMathView() {
        findViewById(R.id.linearLayoutMathDismissActivity).setVisibility(View.GONE);
    }

    /**
     * A new math question of mathDifficulty, shown on the math view, in the four forms of the
     * difficulty examples:
     * a + b, a - b, a x b - c and a ÷ b x c + d, each with a whole positive answer.
     */
    public void generateMathQuestion() {
        Random random = new Random();
        int a;
        int b;
        int c;
        switch (mathDifficulty) {
            case 0:
                a = 1 + random.nextInt(9);
                b = 1 + random.nextInt(9);
                mathQuestion = a + " + " + b;
                mathAnswer = a + b;
                break;
            case 1:
                a = 20 + random.nextInt(80);
                b = 10 + random.nextInt(a - 10);
                mathQuestion = a + " - " + b;
                mathAnswer = a - b;
                break;
            case 2:
                a = 2 + random.nextInt(8);
                b = 2 + random.nextInt(8);
                c = 1 + random.nextInt(a * b - 1);
                mathQuestion = a + " x " + b + " - " + c;
                mathAnswer = a * b - c;
                break;
            default:
                b = 2 + random.nextInt(11);
                a = b * (1 + random.nextInt(9));
                c = 2 + random.nextInt(11);
                int d = 1 + random.nextInt(99);
                mathQuestion = a + " \u00f7 " + b + " x " + c + " + " + d;
                mathAnswer = a / b * c + d;
                break;
        }
        ((TextView) findViewById(R.id.textViewMathQuestionDismissActivity)).setText(mathQuestion);
    }

    /**
     * Shows the weather fetched for the post-dismiss view (app.events.TaskRunnable 22) once the view's message
     * has had its time, counted from the dismissal at time; dismiss is false for a weather that is not the
     * dismissal's own, which is shown only while the view is up.
     */
    public void showWeather(WeatherResponse weather, long time, boolean dismiss) {
        if (!dismiss && findViewById(R.id.scrollViewPostAlarmDismissActivity).getVisibility() != View.VISIBLE) {
            return;
        }
        long delay = Math.max(0L, time + POST_DISMISS_MESSAGE_MILLIS - System.currentTimeMillis());
        new Handler().postDelayed(new app.events.TaskRunnable(this, weather, 22), delay);
    }

    /** How long the post-dismiss view shows its message before the clock and the weather. */
    public static final long POST_DISMISS_MESSAGE_MILLIS = 2500L;

    /**
     * Adds the post-dismiss view, hidden, over the ringing screen, and while the app is not paid (removeTime)
     * loads the ad of its slot, so that the ad or its fallback (DismissAdListener) is there at the dismissal.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        addContentView(getLayoutInflater().inflate(R.layout.layout_post_dismiss, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(R.id.buttonHomePostDismissActivity).setOnClickListener(new DismissKeypadClickListener(this, 0));
        findViewById(R.id.buttonClosePostDismissActivity).setOnClickListener(new DismissKeypadClickListener(this, 1));
        findViewById(R.id.buttonEditPostDismissActivity).setOnClickListener(new DismissKeypadClickListener(this, 4));
        findViewById(R.id.buttonEditPostDismissActivity).setVisibility(entryKey.contains("alarm_") ? View.VISIBLE : View.GONE);
        if (RemoveAdsActivity.isPurchased(this)) {
            findViewById(R.id.linearLayoutAdPostDismissActivity).setVisibility(View.GONE);
            return;
        }
        adBanner = findViewById(R.id.adViewPostDismissActivity);
        adBanner.setAdListener(new DismissAdListener(this, findViewById(R.id.linearLayoutAdLoadingPostDismissActivity), findViewById(R.id.linearLayoutConsentPostDismissActivity), findViewById(R.id.textViewAdMessagePostDismissActivity), findViewById(R.id.imageViewAdFallbackPostDismissActivity)));
        MobileAds.a(this);
        adBanner.loadAd(new AdRequest(new AdRequestBuilder(3)));
    }

    /**
     * After a dismissal: a preview closes as before; otherwise the post-dismiss view shows its message, then
     * the clock (PostDismissRunnable 3) and, with pref_general_WeatherPostDismissalEnabled and a stored
     * location, the weather (cached within two hours, or fetched by WeatherRetrievalTask). The device's last
     * location refreshes the stored one (LocationResultHandler 1). After a minute the screen may turn off and
     * no longer shows over the lock screen; after five it closes.
     */
    public void showPostDismiss() {
        if (isPreview || isFinishing() || findViewById(R.id.scrollViewPostAlarmDismissActivity) == null) {
            finish();
            return;
        }
        long now = System.currentTimeMillis();
        ((TextView) findViewById(R.id.textViewFadingMessagePostAlarmDismissActivity)).setText(entryKey.contains("alarm_") ? R.string.dismiss_message_alarm : R.string.dismiss_message_timer);
        findViewById(R.id.scrollViewPostAlarmDismissActivity).setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new PostDismissRunnable(this, 3), POST_DISMISS_MESSAGE_MILLIS);
        handler.postDelayed(new PostDismissRunnable(this, 5), 60000L);
        handler.postDelayed(new PostDismissRunnable(this, 6), 60000L);
        handler.postDelayed(new PostDismissRunnable(this, 1), 300000L);
        if (AdConsent.noFillConsentShown && findViewById(R.id.linearLayoutConsentPostDismissActivity).isShown()) {
            MainActivity.logEvent(this, "dismiss_activity_consent_impression");
            AdConsent.recordConsentImpression(this);
        }
        if (!SettingsManager.getBooleanPref(this, "pref_general_WeatherPostDismissalEnabled")) {
            return;
        }
        SharedPreferences statistics = createDeviceProtectedStorageContext().getSharedPreferences("ApplicationStatisticsPreferences", 0);
        float latitude = statistics.getFloat("754899f9-0531-47b6-8b42-8617c6fd5b3e", -1.0F);
        float longitude = statistics.getFloat("3f24f079-c989-4e0c-8069-87a878c74fb6", -1.0F);
        if (latitude != -1.0F && longitude != -1.0F) {
            WeatherResponse cached = WeatherResponse.getCachedWeather(this, false);
            if (cached != null) {
                showWeather(cached, now, true);
            } else {
                new WeatherRetrievalTask(this, latitude, longitude, now, true).execute();
            }
        }
        new LocationResultHandler(this, 1).onSuccess(Utility.getLastLocation(this));
    }
}
