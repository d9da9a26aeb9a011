/*
 * Edits one alarm on screen and keeps every change in memory until a listener saves it. onCreate
 * loads the stored alarm, or the initial-time setting for a new one. It then wires each row,
 * switch, spinner and picker to a listener and draws the screen with applySettings and
 * refreshViews, in that order. The listeners change the shared state: alarmSettings, repeatDays,
 * selectedDates and repeatInterval. The read helpers check alarmSettings first, then the stored
 * alarm, then the app preference. A sound chosen in another activity comes back through the static
 * pendingRadioSelection in onResume, and a Handler reposts the clock runnable between onResume and
 * onPause.
 */
package com.midara.alarmclock.views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.applandeo.materialcalendarview.CalendarView;
import androidx.core.widget.TextViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.midara.alarmclock.R;
import com.midara.alarmclock.utils.CustomRadioStreamPreference;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import alarmclock.popup.DialogPopup;
import app.ads.internal.TaskRunner;
import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.alarm.ui.AlertDialog2;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.MultiClickListener;
import app.alarm.ui2.DayToggleListener;
import app.alarm.ui2.MathDifficultyHelper;
import app.alarm.ui2.TimeChangeListener;
import app.alarm.ui2.TimePickerDialog2;
import app.alarm.ui2.TimePickerMode;
import app.alarm.ui2.ToastUtils;
import app.alarm.ui2.VolumePreference;
import app.compat.Utility;
import app.events.TaskRunnable;
import app.graphview.viewport.AdHolder;
import app.listeners.AlarmCalendarClickListener;
import app.listeners.AlarmDetailsAdListener;
import app.listeners.AlarmDetailsClickListener;
import app.listeners.AlarmDetailsClickListener2;
import app.listeners.AlarmDetailsRadioListener;
import app.listeners.AlarmDetailsReceiver;
import app.listeners.AlarmDetailsSelectionListener;
import app.listeners.AlarmDetailsSpinnerListener;
import app.listeners.CalendarResetListener;
import app.listeners.ClockUpdateRunnable;
import app.listeners.DetailsHolder;
import app.listeners.RadioChangeHandler;
import app.listeners.SnoozeDismissClickListener;
import app.listeners.ThemedBaseActivity;
import app.listeners.TimePickerLongClickListener;
import app.listeners.ToggleCheckedListener;
import app.logging.Logger2;
import transition.TransitionHelper;
import ads.AdRequest;
import ads.AdRequestBuilder;
import l6.AdBanner;

/**
 * The alarm editor, for a new alarm or the one in the extra "intentExtraName". Edits are kept in
 * alarmSettings (alarm fields and per-alarm "pref_alarm_*" settings) until AlarmDetailsClickListener
 * saves them through the AlarmStore. The setting pickers (showSettingChoiceDialog with DialogPopup
 * mode 1) and the value lookups are here, with the handlers that redraw the views.
 */
public class AlarmDetailsActivity extends ThemedBaseActivity {
    public static HashMap alarmCache = new HashMap();
    /** The sound chosen on CustomRadioStreamActivity or MusicPreferenceActivity, handed back by its setting keys. */
    public static HashMap<String, String> pendingRadioSelection;

    /** Key of the alarm edited, or null for a new alarm. */
    public String alarmId;
    /**
     * Built on first use by getAlarmStore. The reads in onCreate and in the setting getters use
     * AlarmStore's static getAlarmField with alarmId instead of this instance.
     */
    public AlarmStore alarmStore;
    /** Unsaved values by field or setting key; they win over the stored ones. */
    public HashMap alarmSettings = new HashMap();
    /** Weekdays the alarm repeats on, 1 (Sunday) to 7. */
    public TreeSet<Integer> repeatDays = new TreeSet<>();
    /** Dates picked on the calendar. */
    public List<Calendar> selectedDates = new ArrayList<>();
    /** Every how many days, weeks or months a repeating calendar alarm (types 3 to 5) rings. */
    public int repeatInterval = 1;
    /** The calendar alarm type last chosen, restored when switching back from weekly/one time. */
    public int lastAlarmType;
    /**
     * Set only in onCreate: true when the loaded alarm has any type other than 0, and false for a
     * new alarm.
     */
    public boolean calendarModeActive;
    public boolean showCalendarWarning;
    public boolean settingsChanged;
    /** Set when CalendarResetListener clears a non-empty date selection. */
    public boolean calendarModified;
    /**
     * Loaded from the alarm's own field, and false for a new alarm. applySettings sets the first
     * switch from this field, not from getBooleanSetting, so that switch follows this value and
     * ignores alarmSettings.
     */
    public boolean deleteAfterDismissed;
    public boolean deleteAfterDismissedToggled;
    /**
     * Created while the activity is being built on the main thread, so its queue belongs to that
     * thread. The clock runnable and the calendar refresh posted to it run on the UI thread.
     */
    public final Handler handler = new Handler();
    /**
     * Built in onCreate. onResume removes any queued copy before posting it again, and onPause
     * removes it.
     */
    public Runnable timeUpdateRunnable;
    /**
     * Pixels per dp of the display, read once in onCreate.
     */
    public float density;
    /** The analytics instance handed to Utility.logEvent. */
    public Object analytics;
    /** The banner slot (AlarmDetailsAdListener). */
    public final AdHolder adContainer = new AdHolder();

    /**
     * Its hour and minute are the alarm time. onCreate sets them from the stored alarm or from the
     * initial-time preference.
     */
    public TimePicker timePicker;
    public TextView timeUntilText;
    public View skipIndicator;
    public TextView labelText;
    /** The text field of the open label dialog. */
    public EditText labelEditText;
    public ImageButton voiceInputButton;
    public View saveButton;
    public View cancelButton;
    public View deleteButton;
    /**
     * The seven day buttons stand for weekdays 1 to 7 in order. onCreate and
     * updateRepeatDaysSummary put them into an array and index it by day minus one, so dayButton1
     * is weekday 1.
     */
    public Button dayButton1;
    public Button dayButton2;
    public Button dayButton3;
    public Button dayButton4;
    public Button dayButton5;
    public Button dayButton6;
    public Button dayButton7;

    // Summary of each setting; a picker finds the one to update by identity.
    public TextView soundTypeSummary;
    public TextView crescendoDurationSummary;
    public TextView speakTimeDelaySummary;
    public TextView speakTimeRepeatSummary;
    public TextView snoozeDurationSummary;
    public TextView snoozeShortenSummary;
    public TextView snoozeMaximumSummary;
    public TextView autoSnoozeDurationSummary;
    public TextView autoDismissDurationSummary;
    public TextView snoozeMethodSummary;
    public TextView dismissMethodSummary;
    public TextView mathSnoozeQuestionsSummary;
    public TextView mathDismissQuestionsSummary;
    public TextView shakeSnoozeAttemptsSummary;
    public TextView shakeDismissAttemptsSummary;
    public TextView walkingSnoozeStepsSummary;
    public TextView walkingDismissStepsSummary;
    public TextView maydayDurationSummary;

    /** The switch rows: the setting each one stores, its switch and its row. */
    public static final String[] SWITCH_KEYS = {"alarmDeleteAfterDismissed", "pref_alarm_VibrationEnabled", "pref_alarm_SnoozeEnabled", "pref_alarm_UpcomingNotification", "pref_alarm_VolumePreventLoweringEnabled"};
    /**
     * SWITCH_KEYS, SWITCH_IDS and SWITCH_ROW_IDS are parallel arrays: index i in each belongs to
     * the same row. An entry added to one must go into the other two at the same position, or a
     * row gets the wrong switch or key.
     */
    public static final int[] SWITCH_IDS = {R.id.switchDetailsDeleteAlarmEnabled, R.id.switchDetailsVibration, R.id.switchDetailsSnoozeEnabled, R.id.switchDetailsUpcomingNotification, R.id.switchDetailsPreventLowering};
    public static final int[] SWITCH_ROW_IDS = {R.id.relativeLayoutDetailsDeleteAlarmEnabled, R.id.relativeLayoutDetailsVibration, R.id.relativeLayoutDetailsSnoozeEnabled, R.id.relativeLayoutDetailsUpcomingNotification, R.id.relativeLayoutDetailsPreventLowering};
    /** The sound kinds of sound types "0" to "5", as they stand in the setting keys of their title and location. */
    public static final String[] SOUND_KINDS = {"Ringtone", "Music", "Radio", "Playlist", "RandomMusic", "CustomRadio"};
    /** The rows that open a setting picker, by the action code of AlarmDetailsClickListener that they carry. */
    public static final int[][] CLICK_ROWS = {
            {0, R.id.linearLayoutDetailsLabel}, {1, R.id.imageButtonAlarmDetailsKeypad}, {5, R.id.buttonAlarmDetailsDelete},
            {6, R.id.buttonAlarmDetailsCancel}, {7, R.id.buttonAlarmDetailsSave}, {8, R.id.linearLayoutDetailsCalendar},
            {9, R.id.buttonAlarmDetailsAlarmTypeHelp}, {11, R.id.buttonDetailsAllDays}, {12, R.id.linearLayoutDetailsSoundType},
            {13, R.id.linearLayoutDetailsCrescendo}, {14, R.id.linearLayoutDetailsSpeakTime}, {15, R.id.linearLayoutDetailsSpeakTimeRepeat},
            {16, R.id.linearLayoutDetailsMathSnoozeQuestions}, {17, R.id.linearLayoutDetailsSnoozeShake}, {18, R.id.linearLayoutDetailsDismissShake},
            {19, R.id.linearLayoutDetailsSnoozeWalking}, {20, R.id.linearLayoutDetailsDismissWalking}, {21, R.id.linearLayoutDetailsSnoozeDuration},
            {22, R.id.linearLayoutDetailsSnoozeShorten}, {23, R.id.linearLayoutDetailsSnoozeMaximum}, {24, R.id.linearLayoutDetailsAutoSnooze},
            {25, R.id.linearLayoutDetailsMathDismissQuestions}, {26, R.id.linearLayoutDetailsAutoDismiss}, {27, R.id.linearLayoutDetailsAdvancedButton},
            {28, R.id.linearLayoutDetailsMayday}, {29, R.id.buttonAlarmDetailsReset}};

    /**
     * maxVolume is the alarm stream's highest index, and progress is the stored percentage scaled
     * to that range. onPause calls release on it, and onResume does not build it again.
     */
    public VolumePreference volumePreference;
    /**
     * The two receivers listen for the math-difficulty and volume broadcasts. Both are registered
     * in onCreate and unregistered in onDestroy on the same LocalBroadcastManager.
     */
    public final AlarmDetailsReceiver mathDifficultyReceiver = new AlarmDetailsReceiver(this, 0);
    public final AlarmDetailsReceiver volumeReceiver = new AlarmDetailsReceiver(this, 1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the content layout. Every findViewById in the rest of onCreate depends on it, so it
        // must come first.
        applyThemeAndLayout(R.layout.activity_alarm_details, R.id.toolbarAlarmDetails, false);
        density = getResources().getDisplayMetrics().density;
        // A missing extra gives null, which means a new alarm. The getters then skip the store and
        // fall back to the app settings.
        alarmId = getIntent().getStringExtra("intentExtraName");
        setTitle(alarmId == null ? R.string.alarm_add : R.string.alarm_edit);
        timePicker = findViewById(R.id.timePickerAlarmDetails);
        // The app's twelve-hour setting inverted: the picker uses 24-hour view unless the app uses
        // the twelve-hour format.
        timePicker.setIs24HourView(!Utility.useTwelveHourFormat(this));
        CheckBox activeBox = findViewById(R.id.checkBoxActive);
        // Stays empty for a new alarm, so labelText shows the "none" string.
        String label = "";
        if (alarmId != null) {
            // Builds the store before the stored fields are read. The reads below use the static
            // getAlarmField with the alarm key.
            getAlarmStore();
            // Stored fields are strings. Integer.valueOf throws NumberFormatException if a field
            // is null or not a number, so every numeric field read here must exist for an existing
            // alarm.
            timePicker.setCurrentHour(Integer.valueOf(AlarmStore.getAlarmField(alarmId, "alarmTriggerHourOfDay")));
            timePicker.setCurrentMinute(Integer.valueOf(AlarmStore.getAlarmField(alarmId, "alarmTriggerMinutes")));
            // Boolean.valueOf gives false for null or for any text other than "true", ignoring
            // case.
            activeBox.setChecked(Boolean.valueOf(AlarmStore.getAlarmField(alarmId, "isActive")));
            label = AlarmStore.getAlarmField(alarmId, "label");
            // The stored set replaces the empty set made when the activity was constructed.
            repeatDays = AlarmStore.getRepeatDaysSet(alarmId);
            deleteAfterDismissed = Boolean.valueOf(AlarmStore.getAlarmField(alarmId, "alarmDeleteAfterDismissed"));
            int alarmType = Integer.valueOf(AlarmStore.getAlarmField(alarmId, "alarmType"));
            // Both branches put alarmType into alarmSettings. getAlarmType, openAlarmTypeSettings
            // and refreshAlarmTypeViews read it, and they would throw a NullPointerException
            // without it.
            alarmSettings.put("alarmType", alarmType);
            // Type 2 keeps a list of dates. Any other nonzero type keeps one date plus a repeat
            // interval. Type 0 keeps no date, so selectedDates stays empty.
            if (alarmType == 2) {
                selectedDates = AlarmStore.parseMultipleDaysDates(AlarmStore.getAlarmField(alarmId, "alarmCalendarMultipleDaysSelectedDates"));
            } else if (alarmType != 0) {
                Calendar date = Calendar.getInstance();
                // Calendar.set takes a zero-based month, so the stored month goes in as it is: a
                // stored 0 is January. The hour, minute and second are set to zero so that only
                // the date counts.
                date.set(Integer.valueOf(AlarmStore.getAlarmField(alarmId, "alarmCalendarYear")), Integer.valueOf(AlarmStore.getAlarmField(alarmId, "alarmCalendarMonth")), Integer.valueOf(AlarmStore.getAlarmField(alarmId, "alarmCalendarDay")), 0, 0, 0);
                // The six-field set leaves the milliseconds from getInstance. Clearing them makes
                // two dates on the same day compare equal in Collections.min and in the calendar.
                date.set(Calendar.MILLISECOND, 0);
                selectedDates.add(date);
                // Only the single-date types read an interval. A type 2 alarm keeps the default of
                // 1.
                repeatInterval = Integer.valueOf(AlarmStore.getAlarmField(alarmId, "alarmCalendarRepeatInterval"));
            }
            // A weekly alarm (type 0) remembers type 1, so switching to calendar mode has a
            // calendar type to restore. Any other type remembers itself.
            lastAlarmType = alarmType == 0 ? 1 : alarmType;
            calendarModeActive = alarmType != 0;
        } else {
            alarmSettings.put("alarmType", 0);
            // A new alarm starts as weekly/one time, with type 1 kept for a later switch to the
            // calendar.
            lastAlarmType = 1;
            // The initial time chosen in the settings, stored as "hour,minute".
            String initialTime = SettingsManager.getPreferences(this).getString("preference_initial_time_hour_minute", null);
            // With no stored initial time, the picker keeps its own starting time.
            if (initialTime != null) {
                // The value is split on its comma: "7,30" gives hour 7 and minute 30.
                timePicker.setCurrentHour(Integer.valueOf(initialTime.split(",")[0]));
                timePicker.setCurrentMinute(Integer.valueOf(initialTime.split(",")[1]));
            }
        }
        // Set to true for every alarm, new or existing, once loading has finished.
        showCalendarWarning = true;
        timeUntilText = findViewById(R.id.textViewAlarmDetailsTimeUntil);
        skipIndicator = findViewById(R.id.imageViewAlarmDetailsSkip);
        labelText = findViewById(R.id.textViewDetailsLabel);
        // An empty label shows the "none" string instead of a blank row.
        labelText.setText(label.isEmpty() ? getString(R.string.common_none) : label);
        saveButton = findViewById(R.id.buttonAlarmDetailsSave);
        cancelButton = findViewById(R.id.buttonAlarmDetailsCancel);
        deleteButton = findViewById(R.id.buttonAlarmDetailsDelete);
        // A new alarm has nothing to delete.
        deleteButton.setVisibility(alarmId == null ? View.GONE : View.VISIBLE);
        dayButton1 = findViewById(R.id.buttonDetailsDay1);
        dayButton2 = findViewById(R.id.buttonDetailsDay2);
        dayButton3 = findViewById(R.id.buttonDetailsDay3);
        dayButton4 = findViewById(R.id.buttonDetailsDay4);
        dayButton5 = findViewById(R.id.buttonDetailsDay5);
        dayButton6 = findViewById(R.id.buttonDetailsDay6);
        dayButton7 = findViewById(R.id.buttonDetailsDay7);
        // The array index is the weekday minus one, so the loop from 1 to 7 reaches each button
        // once.
        Button[] dayButtons = {dayButton1, dayButton2, dayButton3, dayButton4, dayButton5, dayButton6, dayButton7};
        for (int day = 1; day <= 7; day++) {
            dayButtons[day - 1].setText(AlarmStore.getDayAbbreviation(this, day));
            // Each button gets its own listener, holding the button itself and its weekday number.
            dayButtons[day - 1].setOnClickListener(new DayToggleListener(this, dayButtons[day - 1], day, 1));
        }
        soundTypeSummary = findViewById(R.id.textViewDetailsSoundType);
        crescendoDurationSummary = findViewById(R.id.textViewDetailsCrescendo);
        speakTimeDelaySummary = findViewById(R.id.textViewDetailsSpeakTime);
        speakTimeRepeatSummary = findViewById(R.id.textViewDetailsSpeakTimeRepeat);
        snoozeDurationSummary = findViewById(R.id.textViewDetailsSnoozeDuration);
        snoozeShortenSummary = findViewById(R.id.textViewDetailsSnoozeShorten);
        snoozeMaximumSummary = findViewById(R.id.textViewDetailsSnoozeMaximum);
        autoSnoozeDurationSummary = findViewById(R.id.textViewDetailsAutoSnooze);
        autoDismissDurationSummary = findViewById(R.id.textViewDetailsAutoDismiss);
        snoozeMethodSummary = findViewById(R.id.textViewDetailsSnoozeMethod);
        dismissMethodSummary = findViewById(R.id.textViewDetailsDismissMethod);
        mathSnoozeQuestionsSummary = findViewById(R.id.textViewDetailsMathSnoozeQuestions);
        mathDismissQuestionsSummary = findViewById(R.id.textViewDetailsMathDismissQuestions);
        shakeSnoozeAttemptsSummary = findViewById(R.id.textViewDetailsSnoozeShake);
        shakeDismissAttemptsSummary = findViewById(R.id.textViewDetailsDismissShake);
        walkingSnoozeStepsSummary = findViewById(R.id.textViewDetailsSnoozeWalking);
        walkingDismissStepsSummary = findViewById(R.id.textViewDetailsDismissWalking);
        maydayDurationSummary = findViewById(R.id.textViewDetailsMayday);

        // Each CLICK_ROWS pair is {action code, view id}. Every row gets its own listener
        // instance, which carries the row's code.
        for (int[] row : CLICK_ROWS) {
            findViewById(row[1]).setOnClickListener(new AlarmDetailsClickListener(this, row[0]));
        }
        findViewById(R.id.buttonAlarmDetailsPreview).setOnClickListener(new AlarmDetailsClickListener2(this, 0));
        // The entries array and the values array are index-aligned. One pair serves both the
        // snooze row and the dismiss row, and the listeners differ only in their last argument.
        String[] methods = getResources().getStringArray(R.array.pref_common_DismissSnoozeMethod_entries);
        String[] methodValues = getResources().getStringArray(R.array.pref_common_DismissSnoozeMethod_values);
        findViewById(R.id.linearLayoutDetailsSnoozeMethod).setOnClickListener(new SnoozeDismissClickListener(this, methods, methodValues, 0));
        findViewById(R.id.linearLayoutDetailsDismissMethod).setOnClickListener(new SnoozeDismissClickListener(this, methods, methodValues, 1));
        // The click goes on the whole row, and the switch is passed in with its setting key. The
        // analytics item name is built from the key, for example
        // "item_switch_pref_alarm_VibrationEnabled".
        for (int i = 0; i < SWITCH_KEYS.length; i++) {
            findViewById(SWITCH_ROW_IDS[i]).setOnClickListener(new MultiClickListener(this, (CompoundButton) findViewById(SWITCH_IDS[i]), SWITCH_KEYS[i], "item_switch_" + SWITCH_KEYS[i], 2));
        }
        RadioGroup typeGroup = findViewById(R.id.radioGroupAlarmType);
        // Types 1 to 5 check the calendar button, and only type 0 checks weekly/one time. The
        // check is made before the listener is attached, so this first selection does not reach
        // RadioChangeHandler.
        typeGroup.check(getAlarmType() == 0 ? R.id.radioButtonAlarmTypeWeeklyOneTime : R.id.radioButtonAlarmTypeCalendar);
        typeGroup.setOnCheckedChangeListener(new RadioChangeHandler(this, 0));
        // As with the radio group, the checkbox was set before this listener is attached, so
        // loading the stored state fires no change.
        activeBox.setOnCheckedChangeListener(new ToggleCheckedListener(this, 0));
        timePicker.setOnTimeChangedListener(new TimeChangeListener(this, 1));
        // Long clicks on the picker's hour, minute and am/pm open the keypad.
        String[] pickerParts = {"hour", "minute", "amPm"};
        for (int i = 0; i < pickerParts.length; i++) {
            // The ids are looked up by name in the android package. A part that the picker's
            // layout does not have comes back null and is skipped.
            View part = timePicker.findViewById(Resources.getSystem().getIdentifier(pickerParts[i], "id", "android"));
            if (part != null) {
                // The index i of the part is passed on: 0 for the hour, 1 for the minute and 2 for
                // am/pm.
                part.setOnLongClickListener(new TimePickerLongClickListener(this, i));
            }
        }

        View root = findViewById(R.id.relativeLayoutDetailsRoot);
        volumePreference = new VolumePreference(this, "pref_alarm_Volume");
        // The highest index of the alarm stream, for example 7 on a device with seven volume
        // steps.
        volumePreference.maxVolume = ((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_ALARM);
        // The stored volume is a percentage, scaled to stream steps and rounded. With a maximum of
        // 7 and a stored value of 50, 350 / 100f = 3.5, which rounds to 4.
        volumePreference.progress = Math.round(Integer.valueOf(getStringSetting("pref_alarm_Volume")) * volumePreference.maxVolume / 100f);
        volumePreference.bind(root, getString(R.string.alarm_details_volume));
        // There is one helper per difficulty setting. Each reads its stored value and binds its
        // own text, seek bar and max-label views under root.
        MathDifficultyHelper mathSnooze = new MathDifficultyHelper(this, "pref_alarm_MathSnoozeDifficulty");
        mathSnooze.progress = Integer.valueOf(getStringSetting("pref_alarm_MathSnoozeDifficulty"));
        mathSnooze.bindViews(root, R.id.textViewDetailsMathSnoozeDifficulty, R.id.seekBarDetailsMathSnoozeDifficulty, R.id.textViewDetailsMathSnoozeDifficultyMax, getString(R.string.alarm_details_math_difficulty_max));
        MathDifficultyHelper mathDismiss = new MathDifficultyHelper(this, "pref_alarm_MathDismissDifficulty");
        mathDismiss.progress = Integer.valueOf(getStringSetting("pref_alarm_MathDismissDifficulty"));
        mathDismiss.bindViews(root, R.id.textViewDetailsMathDismissDifficulty, R.id.seekBarDetailsMathDismissDifficulty, R.id.textViewDetailsMathDismissDifficultyMax, getString(R.string.alarm_details_math_difficulty_max));
        // Registered only after the helpers and the volume preference exist. Each registration has
        // a matching unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mathDifficultyReceiver, new IntentFilter("CustomMathDifficultyPreferenceBroadcastAction"));
        LocalBroadcastManager.getInstance(this).registerReceiver(volumeReceiver, new IntentFilter("CustomVolumePreferenceBroadcastAction"));

        // Built before the first draw. onResume posts it, so nothing runs it during onCreate
        // itself.
        timeUpdateRunnable = new ClockUpdateRunnable(this, 0);
        // applySettings runs before refreshViews, and both pass false, so the first draw has no
        // transition.
        applySettings(false);
        refreshViews(false);
        // Runs last, once alarmType is in alarmSettings, because the ad listener receives
        // getAlarmType.
        loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A sound chosen on MusicPreferenceActivity or CustomRadioStreamActivity comes back here.
        if (pendingRadioSelection != null) {
            // The picker's keys overwrite any earlier pending edits for the same sound settings.
            alarmSettings.putAll(pendingRadioSelection);
            // Cleared so that a later resume does not apply the same choice again. The field is
            // static, so every instance of the editor shares it.
            pendingRadioSelection = null;
            // Only the sound summary depends on the keys that came back.
            updateSoundTypeSummary();
        }
        // Removing first keeps a single copy of the runnable in the queue, even if onResume runs
        // twice without onPause in between.
        handler.removeCallbacks(timeUpdateRunnable);
        handler.post(timeUpdateRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the clock updates while the screen is not in front.
        handler.removeCallbacks(timeUpdateRunnable);
        volumePreference.release();
    }

    @Override
    protected void onDestroy() {
        // The receivers are removed before super.onDestroy, matching the two registrations in
        // onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mathDifficultyReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(volumeReceiver);
        super.onDestroy();
    }

    /**
     * A single-choice dialog for one setting. The choice goes through DialogPopup mode 1, which
     * stores it in alarmSettings and updates the summary.
     */
    public static void showSettingChoiceDialog(AlarmDetailsActivity activity, String title, int entriesId, int valuesId, int checkedIndex, String key, TextView summary, String itemName) {
        // Both arrays are resolved from their resource ids here, so this path and
        // SnoozeDismissClickListener share one dialog builder.
        activity.showOptionDialog(title, activity.getResources().getStringArray(entriesId), activity.getResources().getStringArray(valuesId), checkedIndex, key, summary, itemName);
    }

    /** Position of the setting's current value in the values array, or 0 when it is not there. */
    public static int getSettingIndex(AlarmDetailsActivity activity, String key, int valuesId) {
        // Resolves the values array, then does the linear search in getOptionIndex.
        return activity.getOptionIndex(key, activity.getResources().getStringArray(valuesId));
    }

    public static void showHelpDialog(AlarmDetailsActivity activity, int titleId, int messageId) {
        // A dialog with only a message, in the editor's dialog theme. OK has a null listener, so
        // it only closes the dialog.
        AlertDialogBuilder builder = new AlertDialogBuilder(activity, SettingsManager.getAlarmDetailsDialogTheme(activity));
        builder.setTitle(titleId);
        builder.setMessage(messageId);
        builder.setPositiveButton(R.string.ok, null);
        builder.create().show();
    }

    /** The label length sent with the save event. */
    public static String getLabelLengthBucket(AlarmDetailsActivity activity, String label) {
        // The trimmed length, sent as text, with null counted as 0. For example, "  Gym " gives
        // "3".
        return String.valueOf(label == null ? 0 : label.trim().length());
    }

    public static void logTimePickerClick(AlarmDetailsActivity activity, String part) {
        // The part name is appended: "hour" logs "item_time_picker_hour".
        activity.logItemEvent("item_time_picker_" + part);
    }

    public static void showTimePicker(AlarmDetailsActivity activity, TimePickerMode mode) {
        // The dialog receives the activity's own picker together with the mode.
        new TimePickerDialog2(activity, activity.getLayoutInflater(), activity.timePicker, mode).show3();
    }

    /**
     * The calendar dialog: the dates, and for a single date whether it repeats every N days, weeks
     * or months. OK hands the choice to AlarmCalendarClickListener.
     */
    public static void openAlarmTypeSettings(AlarmDetailsActivity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_alarm_calendar, null);
        DetailsHolder holder = new DetailsHolder();
        holder.activity = activity;
        holder.calendarView = view.findViewById(R.id.calendarViewAlarmDetails);
        holder.dateOptionButton = view.findViewById(R.id.radioButtonCalendarNoRepeat);
        holder.singleDateView = view.findViewById(R.id.radioButtonCalendarRepeat);
        holder.singleDateHint = view.findViewById(R.id.linearLayoutCalendarRepeat);
        holder.firstTextView = view.findViewById(R.id.textViewCalendarDates);
        holder.secondTextView = view.findViewById(R.id.textViewCalendarRepeat);
        holder.radioGroup = view.findViewById(R.id.radioGroupCalendarRepeat);
        // firstSpinner counts weeks or months, secondSpinner days, thirdSpinner is the unit.
        holder.firstSpinner = view.findViewById(R.id.spinnerCalendarWeekMonthCount);
        holder.secondSpinner = view.findViewById(R.id.spinnerCalendarDayCount);
        holder.thirdSpinner = view.findViewById(R.id.spinnerCalendarUnit);
        // Only a non-empty selection is handed to the calendar view.
        if (!activity.selectedDates.isEmpty()) {
            holder.calendarView.setSelectedDates(activity.selectedDates);
        }
        // Reads the same value as getAlarmType, straight from alarmSettings.
        int alarmType = Integer.valueOf(activity.alarmSettings.get("alarmType").toString());
        // Type 5 gives unit 0, which is counted on secondSpinner. Type 4 gives 1, and any other
        // type gives 2, both counted on firstSpinner. For example, type 4 with repeatInterval 3
        // selects unit 1 and position 2 on firstSpinner.
        int unit = alarmType == 5 ? 0 : alarmType == 4 ? 1 : 2;
        // Only types 3 and up repeat. Types 1 and 2 leave the radio group and the spinners in the
        // state the layout gives them.
        if (alarmType >= 3) {
            holder.radioGroup.check(R.id.radioButtonCalendarRepeat);
            holder.thirdSpinner.setSelection(unit);
            (unit == 0 ? holder.secondSpinner : holder.firstSpinner).setSelection(activity.repeatInterval - 1);
            // Only the count spinner that matches the unit is shown.
            holder.secondSpinner.setVisibility(unit == 0 ? View.VISIBLE : View.GONE);
            holder.firstSpinner.setVisibility(unit == 0 ? View.GONE : View.VISIBLE);
        }
        // The unit listener starts from the current unit, or from 0 when the alarm does not
        // repeat.
        holder.thirdSpinner.setOnItemSelectedListener(new AlarmDetailsSpinnerListener(alarmType >= 3 ? unit : 0, holder.radioGroup, holder.firstSpinner, holder.secondSpinner, holder.thirdSpinner, holder.firstTextView, holder.secondTextView, holder.calendarView, activity));
        // One listener instance serves both count spinners.
        AlarmDetailsSelectionListener countListener = new AlarmDetailsSelectionListener(0, holder.radioGroup, holder.firstSpinner, holder.secondSpinner, holder.thirdSpinner, holder.firstTextView, holder.secondTextView, holder.calendarView, activity);
        holder.firstSpinner.setOnItemSelectedListener(countListener);
        holder.secondSpinner.setOnItemSelectedListener(countListener);
        holder.radioGroup.setOnCheckedChangeListener(new AlarmDetailsRadioListener(activity, holder.calendarView, holder.firstTextView, holder.secondTextView, holder.radioGroup, holder.firstSpinner, holder.secondSpinner, holder.thirdSpinner));
        // The calendar updates its selection after the click; the views follow on the next turn.
        holder.calendarView.setOnDayClickListener(eventDay -> activity.handler.post(new TaskRunnable(holder, null, 20)));
        AlertDialogBuilder builder = new AlertDialogBuilder(activity, SettingsManager.getAlarmDetailsDialogTheme(activity));
        builder.setView(view);
        AlertDialog2 dialog = builder.h();
        // OK gets the dialog as well as the views, and Reset gets only the views.
        view.findViewById(R.id.buttonCalendarOk).setOnClickListener(new AlarmCalendarClickListener(activity, holder.calendarView, holder.radioGroup, (RadioButton) holder.singleDateView, holder.thirdSpinner, holder.secondSpinner, holder.firstSpinner, dialog));
        view.findViewById(R.id.buttonCalendarReset).setOnClickListener(new CalendarResetListener(activity, holder.calendarView, (RadioButton) holder.singleDateView, (LinearLayout) holder.singleDateHint, holder.firstTextView, holder.secondTextView, holder.radioGroup, holder.firstSpinner, holder.secondSpinner, holder.thirdSpinner));
        // Runs the same refresh once, directly and before show, so the dialog texts match the
        // dates just put on the calendar.
        new TaskRunnable(holder, null, 20).run();
        dialog.show();
        // Logged every time the dialog opens, whatever the user does next.
        activity.logItemEvent("item_calendar_dialog");
    }

    public static void selectOptionTwo(AlarmDetailsActivity activity) {
    }

    public static void selectOtherOption(AlarmDetailsActivity activity) {
    }

    public static void onKeypadDismissClicked(AlarmDetailsActivity activity) {
    }

    public static void onShuffleDismissClicked(AlarmDetailsActivity activity) {
    }

    public static void onMathDismissClicked(AlarmDetailsActivity activity) {
    }

    public static void onTypingDismissClicked(AlarmDetailsActivity activity) {
    }

    // The sound picker opened for sound types "0" to "5", with this alarm's keys.
    public static void applySoundType0(AlarmDetailsActivity activity) {
        // true sends the stored location as the starting point. applySoundType3 and
        // applySoundType4 pass false, so their pickers get an empty location.
        activity.startActivity(activity.createSoundPickerIntent("actionRingtone", "Ringtone", true));
    }

    public static void applySoundType1(AlarmDetailsActivity activity) {
        activity.startActivity(activity.createSoundPickerIntent("actionMusic", "Music", true));
    }

    public static void applySoundType(AlarmDetailsActivity activity) {
        // Radio adds the alarm's last genre, locale and station id, each read through
        // getStringSetting, to the picker intent.
        Intent intent = activity.createSoundPickerIntent("actionRadio", "Radio", true);
        intent.putExtra("extraSelectedRadioGenre", activity.getStringSetting("pref_alarm_SoundTypeRadioLastGenre"));
        intent.putExtra("extraSelectedRadioLocale", activity.getStringSetting("pref_alarm_SoundTypeRadioUserLocale"));
        intent.putExtra("extraInitialRadioStationId", activity.getStringSetting("pref_alarm_SoundTypeRadioStationId"));
        activity.startActivity(intent);
    }

    public static void applySoundType3(AlarmDetailsActivity activity) {
        activity.startActivity(activity.createSoundPickerIntent("actionPlaylist", "Playlist", false));
    }

    public static void applySoundType4(AlarmDetailsActivity activity) {
        activity.startActivity(activity.createSoundPickerIntent("actionRandom", "RandomMusic", false));
    }

    public static void applySoundType5(AlarmDetailsActivity activity) {
        // Custom radio uses its preference's own intent with the custom-radio title and location
        // keys. It sets the same return flag as the other pickers.
        activity.startActivity(CustomRadioStreamPreference.createIntent(activity, "pref_alarm_SoundTypeCustomRadioTitle", "pref_alarm_SoundTypeCustomRadioLocation").putExtra("extraReturnToAlarmDetails", true));
    }

    /** The time-until text's icon takes the colour of its text. */
    public static void updateTimeUntilStyle(AlarmDetailsActivity activity, TextView textView, int color) {
        // Tints every compound drawable of the text view with the single given colour.
        TextViewCompat.setCompoundDrawableTintList(textView, ColorStateList.valueOf(color));
    }

    public static void animateTimeUntil(AlarmDetailsActivity activity) {
        // The platform's fade-in animation, played on the time-until text.
        activity.timeUntilText.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
    }

    /** As showSettingChoiceDialog, for entries and values given as arrays (SnoozeDismissClickListener). */
    public final void showOptionDialog(String title, String[] entries, String[] values, int checkedIndex, String key, TextView summary, String itemName) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this, SettingsManager.getAlarmDetailsDialogTheme(this));
        builder.setTitle(title);
        // The dialog listener holds the setting key, the summary view and the values array. The
        // chosen index is looked up against those values, not against the shown entries.
        builder.setSingleChoiceItems(entries, checkedIndex, new DialogPopup(this, key, summary, values, 1));
        builder.create().show();
        // Logged after show, so every opening is counted whether or not a choice is made.
        logItemEvent(itemName);
    }

    /** As getSettingIndex, for values given as an array. */
    public final int getOptionIndex(String key, String[] values) {
        // A value missing from the list, or null, matches nothing and gives 0, so the first entry
        // is pre-selected.
        String value = getStringSetting(key);
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return 0;
    }

    /** Created on first use. */
    public final AlarmStore getAlarmStore() {
        if (alarmStore == null) {
            alarmStore = new AlarmStore(this);
        }
        return alarmStore;
    }

    /** The unsaved value, else the alarm's stored one, else the app setting. */
    public final String getStringSetting(String key) {
        // The test is containsKey, not a null check on get, so a key mapped to null still wins
        // here, and String.valueOf turns it into "null".
        if (alarmSettings.containsKey(key)) {
            return String.valueOf(alarmSettings.get(key));
        }
        if (alarmId != null) {
            // A null from the store means the alarm has no such field, and the read falls through
            // to the app setting.
            String value = AlarmStore.getAlarmField(alarmId, key);
            if (value != null) {
                return value;
            }
        }
        // The app-wide preference is the last fallback. It is used for every key of a new alarm
        // that has not been edited yet.
        return SettingsManager.getStringPref(this, key);
    }

    /** As getStringSetting, for a true/false setting. */
    public final boolean getBooleanSetting(String key) {
        if (alarmSettings.containsKey(key)) {
            // The map may hold a Boolean or a String. Both turn into text and then back into a
            // boolean, so any text other than "true" (ignoring case) reads as false.
            return Boolean.valueOf(String.valueOf(alarmSettings.get(key)));
        }
        if (alarmId != null) {
            String value = AlarmStore.getAlarmField(alarmId, key);
            if (value != null) {
                return Boolean.valueOf(value);
            }
        }
        return SettingsManager.getBooleanPref(this, key);
    }

    /** The entry shown for the setting's current value. */
    public final String getEntryForValue(int entriesId, int valuesId, String key) {
        // For example, values {"5", "10"} with the setting "10" give index 1 and the second entry.
        // A value not in the list shows the first entry. The entries array must be at least as
        // long as the values array.
        return getResources().getStringArray(entriesId)[getSettingIndex(this, key, valuesId)];
    }

    public final void logItemEvent(String itemName) {
        // Every item event is logged under the "alarm_details" event name.
        Utility.logAnalyticsEvent(this, "alarm_details", Utility.createItemBundle(itemName));
    }

    /** The alarm type of the edit: 0 weekly or one time, 1 to 5 the calendar types. */
    public final int getAlarmType() {
        // onCreate stores an Integer, but any object works, because it goes through toString and
        // is parsed back.
        return Integer.valueOf(alarmSettings.get("alarmType").toString());
    }

    /** The sound picker for one sound kind ("Ringtone", "Music" ...), with this alarm's keys for its title and location. */
    public final Intent createSoundPickerIntent(String action, String kind, boolean withInitialLocation) {
        Intent intent = new Intent(this, MusicPreferenceActivity.class);
        intent.setAction(action);
        // The kind builds both keys: "Music" gives pref_alarm_SoundTypeMusicTitle and
        // pref_alarm_SoundTypeMusicLocation.
        intent.putExtra("extraTitleKey", "pref_alarm_SoundType" + kind + "Title");
        intent.putExtra("extraLocationKey", "pref_alarm_SoundType" + kind + "Location");
        // Without the initial location, an empty string is sent, not null.
        intent.putExtra("extraInitialMusicLocation", withInitialLocation ? getStringSetting("pref_alarm_SoundType" + kind + "Location") : "");
        intent.putExtra("extraReturnToAlarmDetails", true);
        // FLAG_ACTIVITY_CLEAR_TOP: if the picker is already in the task, the activities above it
        // are closed and the intent goes to that instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private void showSummary(TextView summary, int entriesId, int valuesId, String key, int formatId) {
        // formatId must take the entry text as its single argument.
        summary.setText(getString(formatId, getEntryForValue(entriesId, valuesId, key)));
    }

    private void showWhen(boolean visible, int... viewIds) {
        for (int viewId : viewIds) {
            // GONE, not INVISIBLE, so hidden rows take no space in the layout.
            findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the values in alarmSettings on the screen: summaries, switches and the sections they open. */
    public final void applySettings(boolean animate) {
        if (animate) {
            // Starts a delayed transition on the root, so the visibility and text changes made in
            // the rest of this call are animated together.
            TransitionHelper.beginDelayedTransition((RelativeLayout) findViewById(R.id.relativeLayoutDetailsRoot), null);
        }
        updateSoundTypeSummary();
        showSummary(crescendoDurationSummary, R.array.pref_common_CrescendoDuration_entries, R.array.pref_common_CrescendoDuration_values, "pref_alarm_VolumeCrescendoDuration", R.string.string_placeholder);
        String speakDelay = getStringSetting("pref_alarm_SpeakTimeDelay");
        // Delay values "0" and "1" show the plain entry. Any other value uses the speak-delay
        // format.
        showSummary(speakTimeDelaySummary, R.array.pref_common_SpeakTimeDuration_entries, R.array.pref_common_SpeakTimeDuration_values, "pref_alarm_SpeakTimeDelay", speakDelay.equals("0") || speakDelay.equals("1") ? R.string.string_placeholder : R.string.settings_common_speak_delay_summary);
        showSummary(speakTimeRepeatSummary, R.array.pref_common_SpeakTimeRepeat_entries, R.array.pref_common_SpeakTimeRepeat_values, "pref_alarm_SpeakTimeRepeat", R.string.string_placeholder);
        showSummary(snoozeDurationSummary, R.array.pref_alarm_SnoozeDuration_entries, R.array.pref_alarm_SnoozeDuration_values, "pref_alarm_SnoozeDuration", R.string.string_placeholder);
        showSummary(snoozeShortenSummary, R.array.pref_alarm_SnoozeShorten_entries, R.array.pref_alarm_SnoozeShorten_values, "pref_alarm_SnoozeShorten", R.string.string_placeholder);
        showSummary(snoozeMaximumSummary, R.array.pref_alarm_SnoozeMaximum_entries, R.array.pref_alarm_SnoozeMaximum_values, "pref_alarm_SnoozeMaximum", R.string.string_placeholder);
        showSummary(autoSnoozeDurationSummary, R.array.pref_common_AutoDismissSnoozeDuration_entries, R.array.pref_common_AutoDismissSnoozeDuration_values, "pref_alarm_AutoSnoozeDuration", R.string.string_placeholder);
        showSummary(autoDismissDurationSummary, R.array.pref_common_AutoDismissSnoozeDuration_entries, R.array.pref_common_AutoDismissSnoozeDuration_values, "pref_alarm_AutoDismissDuration", R.string.string_placeholder);
        showSummary(snoozeMethodSummary, R.array.pref_common_DismissSnoozeMethod_entries, R.array.pref_common_DismissSnoozeMethod_values, "pref_alarm_SnoozeMethod", R.string.string_placeholder);
        showSummary(dismissMethodSummary, R.array.pref_common_DismissSnoozeMethod_entries, R.array.pref_common_DismissSnoozeMethod_values, "pref_alarm_DismissMethod", R.string.string_placeholder);
        showSummary(mathSnoozeQuestionsSummary, R.array.pref_common_MathQuestions_entries, R.array.pref_common_MathQuestions_values, "pref_alarm_MathSnoozeQuestions", R.string.settings_common_math_dismiss_after);
        showSummary(mathDismissQuestionsSummary, R.array.pref_common_MathQuestions_entries, R.array.pref_common_MathQuestions_values, "pref_alarm_MathDismissQuestions", R.string.settings_common_math_dismiss_after);
        showSummary(shakeSnoozeAttemptsSummary, R.array.pref_common_ShakeWalkAttempts_entries, R.array.pref_common_ShakeWalkAttempts_values, "pref_alarm_ShakeSnoozeAttempts", R.string.string_placeholder);
        showSummary(shakeDismissAttemptsSummary, R.array.pref_common_ShakeWalkAttempts_entries, R.array.pref_common_ShakeWalkAttempts_values, "pref_alarm_ShakeDismissAttempts", R.string.string_placeholder);
        showSummary(walkingSnoozeStepsSummary, R.array.pref_common_ShakeWalkAttempts_entries, R.array.pref_common_ShakeWalkAttempts_values, "pref_alarm_WalkingSnoozeSteps", R.string.string_placeholder);
        showSummary(walkingDismissStepsSummary, R.array.pref_common_ShakeWalkAttempts_entries, R.array.pref_common_ShakeWalkAttempts_values, "pref_alarm_WalkingDismissSteps", R.string.string_placeholder);
        String maydayDuration = getStringSetting("pref_alarm_MaydayDuration");
        // Mayday "0" shows the plain entry. Any other value uses the mayday duration format.
        showSummary(maydayDurationSummary, R.array.pref_alarm_MaydayDuration_entries, R.array.pref_alarm_MaydayDuration_values, "pref_alarm_MaydayDuration", maydayDuration.equals("0") ? R.string.string_placeholder : R.string.settings_alarm_mayday_duration_summary);
        // The first switch is the alarm's own, with no app default.
        ((Switch) findViewById(SWITCH_IDS[0])).setChecked(deleteAfterDismissed);
        // Starts at 1, since index 0 was set from deleteAfterDismissed just above.
        for (int i = 1; i < SWITCH_KEYS.length; i++) {
            ((Switch) findViewById(SWITCH_IDS[i])).setChecked(getBooleanSetting(SWITCH_KEYS[i]));
        }
        // The repeat row and its divider show for any speak delay other than "0".
        showWhen(!speakDelay.equals("0"), R.id.linearLayoutDetailsSpeakTimeRepeat, R.id.horizontalRuleDetailsSpeakTimeRepeat);
        String dismissMethod = getStringSetting("pref_alarm_DismissMethod");
        // Dismiss method "1" opens the math row, "3" the shake row and "4" the walking row. The
        // shared divider shows whenever one of them does.
        showWhen(dismissMethod.equals("1"), R.id.linearLayoutDetailsMathDismissWrapper);
        showWhen(dismissMethod.equals("3"), R.id.linearLayoutDetailsDismissShake);
        showWhen(dismissMethod.equals("4"), R.id.linearLayoutDetailsDismissWalking);
        showWhen(dismissMethod.equals("1") || dismissMethod.equals("3") || dismissMethod.equals("4"), R.id.horizontalRuleDetailsDismissMathShakeWalking);
        String snoozeMethod = getStringSetting("pref_alarm_SnoozeMethod");
        // The snooze rows follow the same rule as the dismiss rows, with values "1", "3" and "4".
        showWhen(snoozeMethod.equals("1"), R.id.linearLayoutDetailsMathSnoozeWrapper);
        showWhen(snoozeMethod.equals("3"), R.id.linearLayoutDetailsSnoozeShake);
        showWhen(snoozeMethod.equals("4"), R.id.linearLayoutDetailsSnoozeWalking);
        showWhen(snoozeMethod.equals("1") || snoozeMethod.equals("3") || snoozeMethod.equals("4"), R.id.horizontalRuleDetailsSnoozeMathShakeWalking);
        showWhen(getBooleanSetting("pref_alarm_SnoozeEnabled"), R.id.linearLayoutDetailsSnoozeEnabledWrapper, R.id.linearLayoutDetailsSnoozeEnabledAdvancedWrapper);
        // The auto-dismiss and auto-snooze rows show only while the mayday duration is "0".
        showWhen(maydayDuration.equals("0"), R.id.linearLayoutDetailsAutoDismissMaydayWrapper, R.id.linearLayoutDetailsAutoSnoozeMaydayWrapper);
    }

    /** Takes in a time typed into the picker before the views change. */
    public final void commitPendingEdits() {
        timePicker.clearFocus();
    }

    /** Redraws the alarm type, its days or dates and the time until the alarm. */
    public final void refreshViews(boolean animate) {
        if (animate) {
            TransitionHelper.beginDelayedTransition((RelativeLayout) findViewById(R.id.relativeLayoutDetailsRoot), null);
        }
        // Type views first, then the days, then the calendar text (with repeat wording only for
        // types 3 and up), and last the time until the alarm.
        refreshAlarmTypeViews();
        updateRepeatDaysSummary();
        updateRepeatSummary(getAlarmType() >= 3);
        updateNextAlarmTime(animate);
    }

    /** The weekly days for type 0, the calendar dates for the others; the delete option only while no day repeats. */
    public final void refreshAlarmTypeViews() {
        showWhen(getAlarmType() == 0, R.id.linearLayoutDetailsWeekly);
        showWhen(getAlarmType() != 0, R.id.linearLayoutDetailsCalendar);
        // The delete-after-dismiss row shows only while no weekday is chosen, whatever the alarm
        // type.
        showWhen(repeatDays.isEmpty(), R.id.horizontalRuleDetailsDeleteAlarmEnabled, R.id.relativeLayoutDetailsDeleteAlarmEnabled);
    }

    /** Speech input for the label, once RECORD_AUDIO is granted (DispatchingClickListener 7). */
    public final void onRecordAudioPermissionGranted() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            // 1455 is also the code checked in onRequestPermissionsResult and onActivityResult,
            // and the three must match.
            startActivityForResult(intent, 1455);
        } catch (ActivityNotFoundException e) {
            // No activity handles speech input: the failure is logged, and the label stays as it
            // is.
            Utility.logMiscError(this, "alarm_details_voice_input");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The length is checked before index 0 is read, since an interrupted request returns an
        // empty array.
        if (requestCode == 1455 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onRecordAudioPermissionGranted();
            // A request handled here does not reach super.
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // labelEditText is null while no label dialog is open, and the result is dropped then.
        if (requestCode == 1455 && resultCode == RESULT_OK && data != null && labelEditText != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                // The first result is the recognizer's best match.
                labelEditText.setText(results.get(0));
            }
        }
    }

    public final void onRepeatDaysCleared() {
        ToastUtils.showToast(this, getString(R.string.alarm_details_one_time_toast), false);
    }

    /** The time until the alarm would ring, from the picker and the days or dates chosen (TaskRunner's default task). */
    public final void updateNextAlarmTime(boolean animate) {
        // The work runs inside TaskRunner, which receives this activity and the animate flag.
        new TaskRunner(6, this, animate).run();
    }

    /** The day buttons in their state (white text on the active background for a chosen day) and the days in words. */
    public final void updateRepeatDaysSummary() {
        Button[] dayButtons = {dayButton1, dayButton2, dayButton3, dayButton4, dayButton5, dayButton6, dayButton7};
        for (int day = 1; day <= 7; day++) {
            boolean active = repeatDays.contains(day);
            // A chosen day gets the active background and white text. The others get the inactive
            // background and the theme's inactive text colour.
            dayButtons[day - 1].setBackground(getDrawable(active ? R.drawable.button_round_active : R.drawable.button_round_inactive));
            dayButtons[day - 1].setTextColor(active ? Color.WHITE : Logger2.getThemeColor(this, R.attr.colorTextInactive));
        }
        ((TextView) findViewById(R.id.textViewDetailsRepeatDays)).setText(repeatDays.isEmpty() ? getString(R.string.alarm_details_one_time) : getAlarmStore().formatRepeatDays(repeatDays, false));
    }

    /** The calendar row: the first date, how many dates, and the repetition of a single date. */
    public final void updateRepeatSummary(boolean repeatDaysEnabled) {
        TextView calendarText = findViewById(R.id.textViewDetailsCalendar);
        // With no dates, the row shows the "none" string and nothing else.
        if (selectedDates.isEmpty()) {
            calendarText.setText(R.string.common_none);
            return;
        }
        // Collections.min picks the earliest date in Calendar order, not the first one picked. It
        // is formatted with MEDIUM DateFormat in the default locale.
        String firstDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Collections.min(selectedDates).getTime());
        if (repeatDaysEnabled) {
            // The unit index follows openAlarmTypeSettings: type 5 gives 0, type 4 gives 1 and the
            // others give 2. For example, type 3 with interval 2 formats the earliest date, "2"
            // and the unit at index 2.
            String unit = getResources().getStringArray(R.array.alarm_details_calendar_units)[getAlarmType() == 5 ? 0 : getAlarmType() == 4 ? 1 : 2];
            calendarText.setText(getString(R.string.alarm_details_calendar_repeat_summary, firstDate, String.valueOf(repeatInterval), unit));
        } else {
            // One date shows that date alone. Three dates show the earliest one with the count 3.
            calendarText.setText(selectedDates.size() == 1 ? firstDate : getString(R.string.alarm_details_calendar_dates, firstDate, selectedDates.size()));
        }
    }

    /** The sound type, and the title of the sound chosen for it. */
    public final void updateSoundTypeSummary() {
        String soundType = getStringSetting("pref_alarm_SoundType");
        String summary = getEntryForValue(R.array.pref_common_SoundType_entries, R.array.pref_common_SoundType_values, "pref_alarm_SoundType");
        // The position of the digit gives the kind: "2" gives index 2, so the Radio title key is
        // read.
        int kind = "012345".indexOf(soundType);
        // The length check matters because indexOf matches substrings: "12" would otherwise give
        // index 1 and the Music title.
        String title = soundType.length() == 1 && kind >= 0 ? getStringSetting("pref_alarm_SoundType" + SOUND_KINDS[kind] + "Title") : "";
        // A sound with no title shows the type alone. Otherwise the summary is "type: title".
        soundTypeSummary.setText(title.isEmpty() ? summary : summary + ": " + title);
    }

    /** The calendar dialog's texts for the dates on its calendar and the repetition chosen below it. */
    public final void updateDateViews(CalendarView calendarView, TextView firstText, TextView secondText, RadioGroup radioGroup, Spinner firstSpinner, Spinner secondSpinner, Spinner thirdSpinner) {
        // Reads the calendar's live selection inside the dialog, not selectedDates, so the texts
        // follow the taps before OK is pressed.
        List<Calendar> dates = calendarView.getSelectedDates();
        if (dates.isEmpty()) {
            firstText.setText(R.string.common_none);
            secondText.setText("");
            return;
        }
        String firstDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Collections.min(dates).getTime());
        firstText.setText(dates.size() == 1 ? firstDate : getString(R.string.alarm_details_calendar_dates, firstDate, dates.size()));
        // Repetition applies only to a single date with the repeat button checked. Two or more
        // dates leave the second text empty.
        boolean repeat = dates.size() == 1 && radioGroup.getCheckedRadioButtonId() == R.id.radioButtonCalendarRepeat;
        // Days are counted on the second spinner, weeks and months on the first.
        Spinner count = thirdSpinner.getSelectedItemPosition() == 0 ? secondSpinner : firstSpinner;
        secondText.setText(repeat ? getString(R.string.alarm_details_calendar_repeat_summary, firstDate, String.valueOf(count.getSelectedItem()), String.valueOf(thirdSpinner.getSelectedItem())) : "");
    }

    /**
     * While the app is not paid (removeTime) the banner of the editor's slot loads, and AlarmDetailsAdListener
     * logs what comes of it; a paid app shows no slot.
     */
    public void loadAd() {
        LinearLayout slot = findViewById(R.id.linearLayoutAlarmDetailsAd);
        // A purchase hides the slot and returns before the banner is touched.
        if (RemoveAdsActivity.isPurchased(this)) {
            slot.setVisibility(View.GONE);
            return;
        }
        AdBanner banner = findViewById(R.id.adViewAlarmDetails);
        // adContainer keeps a reference to the banner view.
        adContainer.adView = banner;
        // The listener receives the slot, the banner and the alarm type as text under
        // "alarm_type".
        banner.setAdListener(new AlarmDetailsAdListener(this, banner, slot, "alarm_type", String.valueOf(getAlarmType())));
        banner.loadAd(new AdRequest(new AdRequestBuilder(3)));
    }
}
