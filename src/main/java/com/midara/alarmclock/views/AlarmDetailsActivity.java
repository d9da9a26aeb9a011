package com.midara.alarmclock.views;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.applandeo.materialcalendarview.CalendarView;
import com.midara.alarmclock.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import alarmclock.popup.DialogPopup;
import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui2.TimePickerMode;
import app.compat.Utility;
import app.graphview.viewport.AdHolder;
import app.listeners.ThemedBaseActivity;

/**
 * The alarm editor, for a new alarm or the one in the extra "intentExtraName". Edits are kept in
 * alarmSettings (alarm fields and per-alarm "pref_alarm_*" settings) until AlarmDetailsClickListener
 * saves them through the AlarmStore. The setting pickers (showSettingChoiceDialog with DialogPopup
 * mode 1) and the value lookups are here; the screen's layout and the handlers that redraw its
 * views are not part of this build.
 */
public class AlarmDetailsActivity extends ThemedBaseActivity {
    public static HashMap alarmCache = new HashMap();
    /** The sound chosen on CustomRadioStreamActivity or MusicPreferenceActivity, handed back by its setting keys. */
    public static HashMap<String, String> pendingRadioSelection;

    /** Key of the alarm edited, or null for a new alarm. */
    public String alarmId;
    public AlarmStore alarmStore;
    /** Unsaved values by field or setting key; they win over the stored ones. */
    public HashMap alarmSettings = new HashMap();
    /** Weekdays the alarm repeats on, 1 (Sunday) to 7. */
    public TreeSet<Integer> repeatDays = new TreeSet<>();
    /** Dates picked on the calendar. */
    public List<Calendar> selectedDates = new ArrayList<>();
    public int repeatInterval = 1;
    public int repeatOption = 1;
    /** The calendar alarm type last chosen, restored when switching back from weekly/one time. */
    public int lastAlarmType;
    public boolean calendarModeActive;
    public boolean showCalendarWarning;
    public boolean settingsChanged;
    /** Set when CalendarResetListener clears a non-empty date selection. */
    public boolean calendarModified;
    public boolean deleteAfterDismissed;
    public boolean deleteAfterDismissedToggled;
    public final Handler handler = new Handler();
    public Runnable timeUpdateRunnable;
    public float density;
    /** The analytics instance handed to Utility.logEvent2. */
    public Object analytics;
    /** The banner slot (AlarmDetailsAdListener). */
    public final AdHolder adContainer = new AdHolder();

    public TimePicker timePicker;
    public TextView timeUntilText;
    public View skipIndicator;
    public TextView labelText;
    /** The text field of the open label dialog. */
    public EditText labelEditText;
    public ImageButton voiceInputButton;
    public View primaryButton;
    public View secondaryButton;
    public View optionsButton;
    public View saveButton;
    public View cancelButton;
    public View deleteButton;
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

    /**
     * A single-choice dialog for one setting. The choice goes through DialogPopup mode 1, which
     * stores it in alarmSettings and updates the summary.
     */
    public static void showSettingChoiceDialog(AlarmDetailsActivity activity, String title, int entriesId, int valuesId, int checkedIndex, String key, TextView summary, String itemName) {
        activity.showOptionDialog(title, activity.getResources().getStringArray(entriesId), activity.getResources().getStringArray(valuesId), checkedIndex, key, summary, itemName);
    }

    /** Position of the setting's current value in the values array, or 0 when it is not there. */
    public static int getSettingIndex(AlarmDetailsActivity activity, String key, int valuesId) {
        return activity.getOptionIndex(key, activity.getResources().getStringArray(valuesId));
    }

    public static void showHelpDialog(AlarmDetailsActivity activity, int titleId, int messageId) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity, SettingsManager.getAlarmDetailsDialogTheme2(activity));
        builder.setTitle(titleId);
        builder.setMessage(messageId);
        builder.setPositiveButton(R.string.ok, null);
        builder.create().show();
    }

    /** The label length sent with the save event. */
    public static String getLabelLengthBucket(AlarmDetailsActivity activity, String label) {
        return String.valueOf(label == null ? 0 : label.trim().length());
    }

    public static void logTimePickerClick(AlarmDetailsActivity activity, String part) {
        activity.logItemEvent("item_time_picker_" + part);
    }

    public static void showTimePicker(AlarmDetailsActivity activity, TimePickerMode mode) {
    }

    public static void openAlarmTypeSettings(AlarmDetailsActivity activity) {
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

    // Views shown for sound types "0" to "5".
    public static void applySoundType0(AlarmDetailsActivity activity) {
    }

    public static void applySoundType1(AlarmDetailsActivity activity) {
    }

    public static void applySoundType2(AlarmDetailsActivity activity) {
    }

    public static void applySoundType3(AlarmDetailsActivity activity) {
    }

    public static void applySoundType4(AlarmDetailsActivity activity) {
    }

    public static void applySoundType5(AlarmDetailsActivity activity) {
    }

    public static void updateTimeUntilStyle(AlarmDetailsActivity activity, TextView textView, int color) {
    }

    public static void animateTimeUntil(AlarmDetailsActivity activity) {
    }

    /** As showSettingChoiceDialog, for entries and values given as arrays (SnoozeDismissClickListener). */
    public final void showOptionDialog(String title, String[] entries, String[] values, int checkedIndex, String key, TextView summary, String itemName) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this, SettingsManager.getAlarmDetailsDialogTheme2(this));
        builder.setTitle(title);
        builder.setSingleChoiceItems(entries, checkedIndex, new DialogPopup(this, key, summary, values, 1));
        builder.create().show();
        logItemEvent(itemName);
    }

    /** As getSettingIndex, for values given as an array. */
    public final int getOptionIndex(String key, String[] values) {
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
        if (alarmSettings.containsKey(key)) {
            return String.valueOf(alarmSettings.get(key));
        }
        if (alarmId != null) {
            String value = AlarmStore.getAlarmField(alarmId, key);
            if (value != null) {
                return value;
            }
        }
        return SettingsManager.getStringPref(this, key);
    }

    /** As getStringSetting, for a true/false setting. */
    public final boolean getBooleanSetting(String key) {
        if (alarmSettings.containsKey(key)) {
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
        return getResources().getStringArray(entriesId)[getSettingIndex(this, key, valuesId)];
    }

    public final void logItemEvent(String itemName) {
        Utility.logAnalyticsEvent(this, "alarm_details", Utility.createItemBundle(itemName));
    }

    /** Shows the values in alarmSettings on the screen. */
    public final void applySettings(boolean animate) {
    }

    public final void commitPendingEdits() {
    }

    public final void refreshViews(boolean animate) {
    }

    /** Redraws the time texts; ClockUpdateRunnable 0 calls it each minute. */
    public final void updateClock(boolean animate) {
    }

    public final void refreshDisplay() {
    }

    /** After a day button toggled (DayToggleListener). */
    public final void updateDayState(boolean animate) {
    }

    /** After the time picker changed (TimeChangeListener). */
    public final void onAlarmTimeChanged(boolean animate) {
    }

    public final void refreshAlarmState() {
    }

    public final void refreshAlarmTypeViews() {
    }

    public final void expandOneTimeSection(boolean animate) {
    }

    public final void onOptionChanged(String key) {
    }

    public final void onRecordAudioPermissionGranted() {
    }

    public final void onRepeatDaysCleared() {
    }

    public final void updateNextAlarmTime(boolean animate) {
    }

    public final void updateRepeatDaysSummary() {
    }

    public final void updateRepeatSummary(boolean repeatDaysEnabled) {
    }

    public final void updateSoundTypeSummary() {
    }

    public final void updateDateViews(CalendarView calendarView, TextView firstText, TextView secondText, RadioGroup radioGroup, Spinner firstSpinner, Spinner secondSpinner, Spinner thirdSpinner) {
    }
}
