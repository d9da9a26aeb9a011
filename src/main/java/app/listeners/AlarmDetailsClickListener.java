/*
 * Handles taps on the alarm details screen; each instance runs one action, picked by the integer
 * code it was built with. Most codes open a dialog: the label editor, a help text, a delete or
 * reset confirmation, or one of many single-choice setting pickers. Code 7 saves the alarm. It
 * checks that the alarm can be saved, resolves calendar dates into a start time, creates or
 * updates the record through AlarmStore, writes the remaining per-alarm values and logs an
 * analytics event before returning to MainActivity. All state lives in the activity's public
 * fields (alarmSettings, repeatDays, selectedDates, alarmId, timePicker, buttons), which every
 * branch reads and changes in place.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.AlarmDetailsActivity;
import com.midara.alarmclock.views.MainActivity;

import app.ads.ActionClickListener;
import callbacks.DialogDismissListener;
import app.logging.Logger2;
import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import alarmui.AlarmListFragment;
import alarmclock.popup.ClickDispatcher;
import app.alarm.ui.DispatchingClickListener;
import app.alarm.ui.ErrorLogger;
import app.alarm.ui2.TimePickerMode;
import app.alarm.ui2.ToastUtils;
import app.compat.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * One listener class covers many views; instances differ only by the action code, so the same
 * activity can own many instances at once.
 */
public final class AlarmDetailsClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 28 each pick a branch in onClick; any other value falls through to the
     * reset-to-defaults branch.
     */
    public final int action;
    /**
     * Owning screen; its fields are read and written directly, so this listener must not outlive
     * it.
     */
    public final AlarmDetailsActivity activity;

    /**
     * Neither argument is checked here; a null activity fails only when a branch first uses it.
     */
    public AlarmDetailsClickListener(AlarmDetailsActivity alarmDetailsActivity, int action) {
        this.action = action;
        this.activity = alarmDetailsActivity;
    }

    /**
     * Builds the label editor in code and shows it in a dialog. The new EditText is stored in the
     * activity's labelEditText field, so other code can read the typed text after the dialog
     * closes. The starting text prefers a pending, unsaved label in alarmSettings over the stored
     * value.
     */
    private void showLabelDialog() {
        AlarmDetailsActivity alarmDetailsActivity = this.activity;
        EditText labelInput = new EditText(alarmDetailsActivity);
        // The field is assigned before setup, and every later call goes through the field, so it
        // always refers to the editor in the dialog now being built.
        alarmDetailsActivity.labelEditText = labelInput;
        labelInput.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // Caps the label at 2048 characters; longer pasted text is cut by the filter.
        alarmDetailsActivity.labelEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2048)});
        alarmDetailsActivity.labelEditText.setInputType(147457);
        alarmDetailsActivity.labelEditText.setHint(" " + alarmDetailsActivity.getString(R.string.dialog_none_hint));
        alarmDetailsActivity.labelEditText.setTextSize(2, 14.0f);
        alarmDetailsActivity.labelEditText.setTypeface(SettingsManager.getTypefaceForFont(alarmDetailsActivity, SettingsManager.getStringPref(alarmDetailsActivity, "pref_general_AppFont"), false));
        // Minimum and maximum are both 250 dp, so the width is fixed: at density 2.0 that is 500
        // px.
        alarmDetailsActivity.labelEditText.setMinimumWidth(Math.round(alarmDetailsActivity.density * 250.0f));
        alarmDetailsActivity.labelEditText.setMaxWidth(Math.round(alarmDetailsActivity.density * 250.0f));
        TextView labelView = alarmDetailsActivity.labelEditText;
        HashMap settings = alarmDetailsActivity.alarmSettings;
        String label = "";
        // A label edited earlier in this session but not yet saved sits in alarmSettings and wins
        // over the stored one.
        if (settings.containsKey("label")) {
            label = "" + settings.get("label");
        } else if (alarmDetailsActivity.alarmId != null) {
            // Reached only for an existing alarm; a new alarm with no pending label starts from an
            // empty field.
            label = alarmDetailsActivity.getAlarmStore().getAlarmField(alarmDetailsActivity.alarmId, "label");
        }
        labelView.setText(label);
        // Selecting all on focus, and taking focus now, means typing replaces the old label
        // instead of appending to it.
        alarmDetailsActivity.labelEditText.setSelectAllOnFocus(true);
        alarmDetailsActivity.labelEditText.requestFocus();
        LinearLayout linearLayout = new LinearLayout(alarmDetailsActivity);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // The voice button is created only when a speech recognizer is available; otherwise the
        // voiceInputButton field keeps whatever it held before.
        if (SpeechRecognizer.isRecognitionAvailable(alarmDetailsActivity)) {
            alarmDetailsActivity.voiceInputButton = new ImageButton(alarmDetailsActivity);
            alarmDetailsActivity.voiceInputButton.setImageDrawable(alarmDetailsActivity.getResources().getDrawable(R.drawable.ic_voice_input));
            alarmDetailsActivity.voiceInputButton.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            // 4 dp padding on every side, scaled by screen density.
            alarmDetailsActivity.voiceInputButton.setPaddingRelative(Math.round(alarmDetailsActivity.density * 4.0f), Math.round(alarmDetailsActivity.density * 4.0f), Math.round(alarmDetailsActivity.density * 4.0f), Math.round(alarmDetailsActivity.density * 4.0f));
            alarmDetailsActivity.voiceInputButton.setContentDescription(alarmDetailsActivity.getString(R.string.dialog_label_voice_input));
            TypedValue typedValue = new TypedValue();
            // Resolves the theme's borderless selectable background, so the button gets the
            // platform touch feedback without a visible box.
            alarmDetailsActivity.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue, true);
            alarmDetailsActivity.voiceInputButton.setBackgroundResource(typedValue.resourceId);
            alarmDetailsActivity.voiceInputButton.setOnClickListener(new DispatchingClickListener(this, 7));
            // Added before the edit text, so the microphone sits at the start of the horizontal
            // row.
            linearLayout.addView(alarmDetailsActivity.voiceInputButton);
        }
        linearLayout.addView(alarmDetailsActivity.labelEditText);
        // Wrapping the row in a ScrollView lets a tall multi-line label scroll inside the dialog.
        ScrollView scrollView = new ScrollView(alarmDetailsActivity);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // Padding of 20, 15, 20 and 7 dp for left, top, right and bottom.
        scrollView.setPadding(Math.round(alarmDetailsActivity.density * 20.0f), Math.round(alarmDetailsActivity.density * 15.0f), Math.round(alarmDetailsActivity.density * 20.0f), Math.round(alarmDetailsActivity.density * 7.0f));
        scrollView.setForegroundGravity(17);
        scrollView.addView(linearLayout);
        app.alarm.ui.AlertDialogBuilder dialogBuilder = new app.alarm.ui.AlertDialogBuilder(alarmDetailsActivity, SettingsManager.getLabelDialogTheme(alarmDetailsActivity));
        dialogBuilder.x(alarmDetailsActivity.getResources().getString(R.string.alarm_label_dialog));
        // OK and Cancel are paired with AlarmLabelDialogListener codes 1 and 0; the help string
        // gets a null listener here and receives its real handler after the dialog is shown.
        dialogBuilder.t(R.string.ok, new AlarmLabelDialogListener(this, 1));
        dialogBuilder.r(R.string.cancel, new AlarmLabelDialogListener(this, 0));
        dialogBuilder.s(R.string.settings_alarm_help, null);
        dialogBuilder.y(scrollView);
        app.alarm.ui.AlertDialog2 dialog = dialogBuilder.h();
        // getWindow() can return null, so the background and keyboard tweaks are skipped in that
        // case.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_light_background_rounded_corners);
            // The soft input mode is set only in portrait; in landscape the window keeps its
            // default.
            if (!Utility.isLandscape(alarmDetailsActivity)) {
                window.setSoftInputMode(5);
            }
        }
        // The item event and the help button's color and click handler are applied only after
        // show().
        dialog.show();
        alarmDetailsActivity.logItemEvent("item_label_dialog");
        dialog.m(-3).setTextColor(Logger2.resolveColor(alarmDetailsActivity, R.attr.colorControlActivated));
        // ClickDispatcher receives code 6, this listener and the open dialog, so its handler can
        // reach both.
        dialog.m(-3).setOnClickListener(new ClickDispatcher(6, this, dialog));
        // DismissListener code 1 runs whenever the label dialog closes, whichever button closed
        // it.
        dialog.setOnDismissListener(new DialogDismissListener(this, 1));
    }

    /**
     * Runs the branch chosen by the action code and returns at once; for example, action 3 logs
     * "minute" and opens the time picker in MINUTE mode.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        // Shared default: cases 1, 2 and 4 open the picker in HOUR mode, and only case 3 overrides
        // it.
        TimePickerMode timePickerMode = TimePickerMode.HOUR;
        // Used only by case 11; 8 hides the delete-after-dismiss row and 0 shows it.
        int deleteOptionVisibility = 8;
        // Used only by the default branch; it stays true unless a setting differs from its default
        // or the comparison fails.
        boolean sameAsDefaults = true;
        switch (action) {
            case 0:
                showLabelDialog();
                return;
            case 1: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                // Cases 1, 2 and 4 differ only in the source name logged; the keyboard and AM/PM
                // taps still open HOUR mode.
                AlarmDetailsActivity.logTimePickerClick(alarmDetailsActivity, "keyboard");
                AlarmDetailsActivity.showTimePicker(alarmDetailsActivity, timePickerMode);
                return;
            }
            case 2: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                AlarmDetailsActivity.logTimePickerClick(alarmDetailsActivity, "hour");
                AlarmDetailsActivity.showTimePicker(alarmDetailsActivity, timePickerMode);
                return;
            }
            case 3: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                AlarmDetailsActivity.logTimePickerClick(alarmDetailsActivity, "minute");
                AlarmDetailsActivity.showTimePicker(alarmDetailsActivity, TimePickerMode.MINUTE);
                return;
            }
            case 4: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                AlarmDetailsActivity.logTimePickerClick(alarmDetailsActivity, "am_pm");
                AlarmDetailsActivity.showTimePicker(alarmDetailsActivity, timePickerMode);
                return;
            }
            case 5: {
                Context context = this.activity;
                // Button id -1 is the platform's positive button; setting it after creation
                // replaces that button with OK and routes it to ActionClickListener code 6.
                app.alarm.ui.AlertDialog2 deleteDialog = Utility.createDeleteDialog(context, true);
                String string = context.getString(R.string.ok);
                ActionClickListener actionClickListener = new ActionClickListener(this, 6);
                deleteDialog.setButton(-1, string, actionClickListener);
                deleteDialog.show();
                return;
            }
            case 6: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                // Detaching these listeners means further taps on save, cancel or delete do
                // nothing while the screen switches away.
                alarmDetailsActivity.saveButton.setOnClickListener(null);
                alarmDetailsActivity.cancelButton.setOnClickListener(null);
                alarmDetailsActivity.deleteButton.setOnClickListener(null);
                alarmDetailsActivity.timePicker.setOnTimeChangedListener(null);
                // Removes any pending posts of timeUpdateRunnable, so no updates reach this screen
                // after it leaves.
                alarmDetailsActivity.handler.removeCallbacks(alarmDetailsActivity.timeUpdateRunnable);
                // Neither alarmSettings nor any stored alarm field is written here; only
                // AlarmStore's static state changes before MainActivity is opened.
                AlarmStore.setAlarmFeatureEnabled(false);
                AlarmStore.clearCurrentAlarm();
                alarmDetailsActivity.startActivity(new Intent(alarmDetailsActivity, MainActivity.class));
                // Leaves with a fade, unlike the save path, which starts MainActivity with no
                // animation.
                alarmDetailsActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            }
            case 7: {
                // Reported as speak_repeat whenever the speak delay setting is "0".
                String defaultSpeakRepeat = "0";
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                // Read once; it decides whether the scheduling check runs and is passed as the
                // active flag to create or update.
                boolean isChecked = ((CheckBox) alarmDetailsActivity.findViewById(R.id.checkBoxActive)).isChecked();
                // An inactive alarm skips the scheduling check; an active one goes on only if
                // canScheduleAlarmOrShowFixDialog returns true, and otherwise nothing is saved.
                if (!isChecked || Utility.canScheduleAlarmOrShowFixDialog(alarmDetailsActivity, "alarm_details")) {
                    if (alarmDetailsActivity.alarmId != null) {
                        try {
                            // Existence probe: the returned value is discarded and only an
                            // exception matters. It is taken to mean the alarm was removed while
                            // this screen was open, so the screen shows a warning and finishes
                            // without saving.
                            alarmDetailsActivity.getAlarmStore().getAlarmId(alarmDetailsActivity.alarmId);
                        } catch (Exception e) {
                            ErrorLogger.logException(e, new StringBuilder("saveOnClick() - alarm already deleted: "), "AlarmDetailsActivity");
                            alarmDetailsActivity.showToast(alarmDetailsActivity.getString(R.string.alarm_deleted_warning));
                            alarmDetailsActivity.finish();
                            return;
                        }
                    }
                    // An existing alarm whose isAlarmNotExpired check is false is reactivated and
                    // a warning shown; none of the form's changes are saved and the screen stays
                    // open. New alarms (alarmId null) skip this check.
                    if (alarmDetailsActivity.alarmId != null && !alarmDetailsActivity.getAlarmStore().isAlarmNotExpired(alarmDetailsActivity.alarmId)) {
                        alarmDetailsActivity.getAlarmStore().reactivateFailedAlarm(alarmDetailsActivity.alarmId);
                        alarmDetailsActivity.getAlarmStore().showReactivatedWarning();
                    } else {
                        // The picker loses focus before its hour and minute are read.
                        alarmDetailsActivity.timePicker.clearFocus();
                        long timeInMillis;
                        // alarmType must be null, a number, or a numeric string; anything else
                        // throws NumberFormatException here, and nothing catches it. Non-zero
                        // types take the calendar path.
                        if (alarmDetailsActivity.alarmSettings.get("alarmType") != null && Integer.valueOf(alarmDetailsActivity.alarmSettings.get("alarmType").toString()).intValue() != 0) {
                            // A calendar type with no dates selected falls to the else branch and
                            // is saved as a plain alarm.
                            if (!alarmDetailsActivity.selectedDates.isEmpty()) {
                                // The earliest selected date decides when a calendar alarm starts
                                TreeMap datesByTime = new TreeMap();
                                // Keys are epoch millis, so the map sorts the dates and firstKey()
                                // gives the earliest; two entries with the same instant collapse
                                // into one.
                                for (Calendar calendar : alarmDetailsActivity.selectedDates) {
                                    datesByTime.put(Long.valueOf(calendar.getTimeInMillis()), calendar);
                                }
                                Calendar firstDate = (Calendar) datesByTime.get(datesByTime.firstKey());
                                // Starts from the current instant, clears seconds and millis, then
                                // takes hour and minute from the picker and day, month and year
                                // from the earliest date.
                                Calendar alarmTime = Calendar.getInstance();
                                alarmTime.set(Calendar.MILLISECOND, 0);
                                alarmTime.set(Calendar.SECOND, 0);
                                alarmTime.set(Calendar.MINUTE, alarmDetailsActivity.timePicker.getCurrentMinute().intValue());
                                alarmTime.set(Calendar.HOUR_OF_DAY, alarmDetailsActivity.timePicker.getCurrentHour().intValue());
                                alarmTime.set(Calendar.DAY_OF_MONTH, firstDate.get(Calendar.DAY_OF_MONTH));
                                alarmTime.set(Calendar.MONTH, firstDate.get(Calendar.MONTH));
                                alarmTime.set(Calendar.YEAR, firstDate.get(Calendar.YEAR));
                                // The alarm must be at least 100 ms in the future. Example: the
                                // earliest date is today, the picker shows 07:00 and it is now
                                // 08:00, so an error toast appears and nothing is saved; the
                                // listeners stay attached, so the user can correct and retry.
                                if (alarmTime.getTimeInMillis() < System.currentTimeMillis() + 100L) {
                                    ToastUtils.showErrorToast(alarmDetailsActivity, alarmDetailsActivity.getString(R.string.settings_alarm_type_calendar_must_be_in_future), true);
                                    return;
                                }
                                // Calendar alarms carry no weekday repeats, which also keeps the
                                // later repeatDays check from changing alarmDeleteAfterDismissed.
                                alarmDetailsActivity.repeatDays = new TreeSet<>();
                                int calendarType = Integer.valueOf(alarmDetailsActivity.alarmSettings.get("alarmType").toString());
                                // Types 3, 4 and 5 are the repeating calendar kinds reported by
                                // the analytics below; they never delete themselves after
                                // dismissal.
                                if (calendarType == 3 || calendarType == 4 || calendarType == 5) {
                                    alarmDetailsActivity.alarmSettings.put("alarmDeleteAfterDismissed", Boolean.FALSE);
                                }
                                // The hour and minute are dropped here; they are only used for the
                                // future check above and are passed separately as currentHour and
                                // currentMinute.
                                alarmTime.set(Calendar.MINUTE, 0);
                                alarmTime.set(Calendar.HOUR_OF_DAY, 0);
                                // Midnight at the start of the earliest date minus one second, so
                                // for a first date D the stored value is 23:59:59 on the day
                                // before D.
                                alarmTime.add(Calendar.SECOND, -1);
                                timeInMillis = alarmTime.getTimeInMillis();
                                // Only type 2 stores the full list of selected dates.
                                if (calendarType == 2) {
                                    alarmDetailsActivity.alarmSettings.put("alarmCalendarMultipleDaysSelectedDates", AlarmStore.formatMultipleDaysDates(alarmDetailsActivity.selectedDates));
                                }
                                alarmDetailsActivity.alarmSettings.put("alarmCalendarDay", firstDate.get(Calendar.DAY_OF_MONTH));
                                // java.util.Calendar months are zero-based, so January is stored
                                // as 0.
                                alarmDetailsActivity.alarmSettings.put("alarmCalendarMonth", firstDate.get(Calendar.MONTH));
                                alarmDetailsActivity.alarmSettings.put("alarmCalendarYear", firstDate.get(Calendar.YEAR));
                            } else {
                                // Falls back to type 0 with no repeats and a zero time, and turns
                                // off delete-after-dismiss.
                                alarmDetailsActivity.alarmSettings.put("alarmType", 0);
                                alarmDetailsActivity.alarmSettings.put("alarmDeleteAfterDismissed", Boolean.FALSE);
                                alarmDetailsActivity.repeatDays = new TreeSet<>();
                                timeInMillis = 0L;
                            }
                        } else {
                            // Types 0 and absent pass 0 as the time value.
                            timeInMillis = 0L;
                        }
                        // Listeners are detached only once validation has passed, so a failed
                        // check above leaves the form usable; from here on, a second tap cannot
                        // start another save.
                        alarmDetailsActivity.saveButton.setOnClickListener(null);
                        alarmDetailsActivity.cancelButton.setOnClickListener(null);
                        alarmDetailsActivity.deleteButton.setOnClickListener(null);
                        alarmDetailsActivity.timePicker.setOnTimeChangedListener(null);
                        alarmDetailsActivity.handler.removeCallbacks(alarmDetailsActivity.timeUpdateRunnable);
                        // Read again after the possible fallback to 0, so a calendar type with no
                        // dates is saved and reported as type 0.
                        int alarmType = alarmDetailsActivity.alarmSettings.get("alarmType") != null ? Integer.valueOf(alarmDetailsActivity.alarmSettings.get("alarmType").toString()) : 0;
                        boolean isRepeatingCalendar = alarmType == 3 || alarmType == 4 || alarmType == 5;
                        // Only repeating calendar types keep the chosen interval; every other type
                        // stores 1.
                        alarmDetailsActivity.alarmSettings.put("alarmCalendarRepeatInterval", isRepeatingCalendar ? alarmDetailsActivity.repeatInterval : 1);
                        // Shallow copy taken after the interval is put in; its entries are written
                        // as per-alarm values once create or update has set alarmId.
                        HashMap settingsCopy = new HashMap(alarmDetailsActivity.alarmSettings);
                        int currentHour = alarmDetailsActivity.timePicker.getCurrentHour();
                        int currentMinute = alarmDetailsActivity.timePicker.getCurrentMinute();
                        // Copies the current value of the upcoming-notification setting into the
                        // create or update call.
                        boolean upcomingNotification = alarmDetailsActivity.getBooleanSetting("pref_alarm_UpcomingNotification");
                        // Same order as in the label dialog: pending label, then stored label,
                        // then empty.
                        boolean containsKey = alarmDetailsActivity.alarmSettings.containsKey("label");
                        String typeParamName = "";
                        String label;
                        if (containsKey) {
                            label = "" + alarmDetailsActivity.alarmSettings.get("label");
                        } else if (alarmDetailsActivity.alarmId != null) {
                            label = alarmDetailsActivity.getAlarmStore().getAlarmField(alarmDetailsActivity.alarmId, "label");
                        } else {
                            label = "";
                        }
                        // The saving flag is raised only from Android 8.0 on and only around the
                        // create or update call.
                        if (Logger2.supportsForegroundService()) {
                            ToastUtils.suppressNextToast = true;
                        }
                        String multipleDaysDates;
                        // Taken from alarmSettings whether or not this save wrote it, so a value
                        // already in the map is passed on; with no entry, an empty string is
                        // passed.
                        if (alarmDetailsActivity.alarmSettings.get("alarmCalendarMultipleDaysSelectedDates") != null) {
                            multipleDaysDates = alarmDetailsActivity.alarmSettings.get("alarmCalendarMultipleDaysSelectedDates").toString();
                        } else {
                            multipleDaysDates = "";
                        }
                        boolean isNewAlarm;
                        // A new alarm gets its id from createAlarm, and that id is stored in the
                        // activity, so the per-key writes below target the new record.
                        if (alarmDetailsActivity.alarmId == null) {
                            alarmDetailsActivity.alarmId = alarmDetailsActivity.getAlarmStore().createAlarm(currentHour, currentMinute, alarmType, alarmDetailsActivity.repeatDays, multipleDaysDates, label, true, isChecked, upcomingNotification, timeInMillis);
                            isNewAlarm = true;
                        } else {
                            // Boolean.valueOf is true only for "true" in any case; turning off an
                            // active alarm first disables it, and then the update runs.
                            if (Boolean.valueOf(alarmDetailsActivity.getAlarmStore().getAlarmField(alarmDetailsActivity.alarmId, "isActive")) && !isChecked) {
                                alarmDetailsActivity.getAlarmStore().disableAlarm(alarmDetailsActivity.alarmId, true, true);
                            }
                            alarmDetailsActivity.getAlarmStore().updateAlarm(alarmDetailsActivity.alarmId, currentHour, currentMinute, alarmType, alarmDetailsActivity.repeatDays, multipleDaysDates, label, true, isChecked, upcomingNotification, timeInMillis, 0L);
                            isNewAlarm = false;
                        }
                        if (Logger2.supportsForegroundService()) {
                            ToastUtils.suppressNextToast = false;
                        }
                        // Any weekday repeat turns off delete-after-dismiss; for calendar types
                        // repeatDays was emptied above, so this applies only to weekly alarms.
                        if (!alarmDetailsActivity.repeatDays.isEmpty()) {
                            settingsCopy.put("alarmDeleteAfterDismissed", Boolean.FALSE);
                        }
                        // The label was already passed to create or update, so it is not written
                        // again through the loop.
                        settingsCopy.remove("label");
                        // The cast assumes every key is a String; any other key type throws
                        // ClassCastException in this loop.
                        for (String key : (Set<String>) settingsCopy.keySet()) {
                            alarmDetailsActivity.getAlarmStore().putAlarmValue(alarmDetailsActivity.alarmId, key, settingsCopy.get(key), false);
                        }
                        // Analytics only: any exception in this block is swallowed, so a logging
                        // failure never stops the return to MainActivity.
                        try {
                            String alarmTypeName = "unknown";
                            String typeParamValue;
                            // Type 0 splits on repeatDays: none gives one_time, any gives weekly
                            // plus the day count. Types 1 to 5 map to calendar names; types 3 to 5
                            // add the interval and type 2 the number of selected dates. Any other
                            // type stays "unknown". Example: type 4 with interval 2 gives
                            // calendar_repeat_weeks and repeat_weeks_interval "2".
                            if (alarmType != 0) {
                                if (alarmType == 1) {
                                    alarmTypeName = "calendar";
                                    typeParamValue = "";
                                } else if (alarmType != 2) {
                                    if (alarmType != 3) {
                                        if (alarmType != 4) {
                                            if (alarmType != 5) {
                                                typeParamValue = "";
                                            } else {
                                                alarmTypeName = "calendar_repeat_days";
                                                typeParamName = "repeat_days_interval";
                                                typeParamValue = "" + alarmDetailsActivity.repeatInterval;
                                            }
                                        } else {
                                            alarmTypeName = "calendar_repeat_weeks";
                                            typeParamName = "repeat_weeks_interval";
                                            typeParamValue = "" + alarmDetailsActivity.repeatInterval;
                                        }
                                    } else {
                                        alarmTypeName = "calendar_repeat_months";
                                        typeParamName = "repeat_months_interval";
                                        typeParamValue = "" + alarmDetailsActivity.repeatInterval;
                                    }
                                } else {
                                    alarmTypeName = "calendar_multiple_days";
                                    typeParamName = "multiple_days";
                                    typeParamValue = "" + alarmDetailsActivity.selectedDates.size();
                                }
                            } else if (alarmDetailsActivity.repeatDays.size() <= 0) {
                                alarmTypeName = "one_time";
                                typeParamValue = "";
                            } else {
                                alarmTypeName = "weekly";
                                typeParamName = "weekly_days";
                                typeParamValue = "" + alarmDetailsActivity.repeatDays.size();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("alarm_type", alarmTypeName);
                            // The type parameter is added only when both name and value are
                            // non-empty, so one_time, calendar and unknown send only alarm_type.
                            if (!typeParamName.isEmpty() && !typeParamValue.isEmpty()) {
                                bundle.putString(typeParamName, typeParamValue);
                            }
                            bundle.putString("dismiss_method", Utility.getDismissMethodName(alarmDetailsActivity.getStringSetting("pref_alarm_DismissMethod")));
                            // With snooze off, the method is reported as "disabled" and the snooze
                            // method setting is not read.
                            bundle.putString("snooze_method", alarmDetailsActivity.getBooleanSetting("pref_alarm_SnoozeEnabled") ? Utility.getDismissMethodName(alarmDetailsActivity.getStringSetting("pref_alarm_SnoozeMethod")) : "disabled");
                            bundle.putString("speak_time", alarmDetailsActivity.getStringSetting("pref_alarm_SpeakTimeDelay"));
                            // A repeat count is reported only when the speak delay is not "0";
                            // otherwise the fixed "0" is sent.
                            bundle.putString("speak_repeat", !alarmDetailsActivity.getStringSetting("pref_alarm_SpeakTimeDelay").equals("0") ? alarmDetailsActivity.getStringSetting("pref_alarm_SpeakTimeRepeat") : defaultSpeakRepeat);
                            bundle.putString("sound_type", Utility.getSoundTypeName(alarmDetailsActivity.getStringSetting("pref_alarm_SoundType")));
                            bundle.putString("label_length_v2", AlarmDetailsActivity.getLabelLengthBucket(alarmDetailsActivity, label));
                            // The event name depends on whether createAlarm or updateAlarm ran
                            // above.
                            Utility.logEvent(alarmDetailsActivity.analytics, isNewAlarm ? "alarm_create_save" : "alarm_edit_save", bundle);
                        } catch (Exception e) {
                        }
                        AlarmStore.setAlarmFeatureEnabled(false);
                        // This static flag is set before MainActivity starts.
                        AlarmListFragment.refreshPending = true;
                        alarmDetailsActivity.startActivity(new Intent(alarmDetailsActivity, MainActivity.class));
                        // The screen is not finished here; in this branch, only the deleted-alarm
                        // path calls finish().
                        alarmDetailsActivity.overridePendingTransition(0, 0);
                    }
                }
                return;
            }
            case 8:
                // Cases 8 and 10 do the same thing.
                AlarmDetailsActivity.openAlarmTypeSettings(this.activity);
                return;
            case 9: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                // Shows a help text with a single OK string and no listener, then logs the item
                // event.
                app.alarm.ui.AlertDialogBuilder dialogBuilder = new app.alarm.ui.AlertDialogBuilder(alarmDetailsActivity, SettingsManager.getAlarmDetailsDialogTheme(alarmDetailsActivity));
                dialogBuilder.p(R.string.help_alarm_types_description);
                dialogBuilder.t(R.string.ok, null);
                dialogBuilder.h().show();
                alarmDetailsActivity.logItemEvent("item_help_dialog_alarm_type");
                return;
            }
            case 10:
                AlarmDetailsActivity.openAlarmTypeSettings(this.activity);
                return;
            case 11: {
                // Toggles all seven weekday buttons at once; the buttons' text color, not
                // repeatDays, decides the current state.
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                ArrayList<Button> dayButtons = new ArrayList<>();
                dayButtons.add(alarmDetailsActivity.dayButton1);
                dayButtons.add(alarmDetailsActivity.dayButton2);
                dayButtons.add(alarmDetailsActivity.dayButton3);
                dayButtons.add(alarmDetailsActivity.dayButton4);
                dayButtons.add(alarmDetailsActivity.dayButton5);
                dayButtons.add(alarmDetailsActivity.dayButton6);
                dayButtons.add(alarmDetailsActivity.dayButton7);
                // Active day buttons have white text
                int activeCount = 0;
                // -1 is opaque white, the color set on an active button; only buttons with exactly
                // that color count as active.
                for (Button button : dayButtons) {
                    if (button.getCurrentTextColor() == -1) {
                        activeCount++;
                    }
                }
                Iterator iterator = dayButtons.iterator();
                // All seven active clears every day. Any other count, 0 to 6, turns all seven on:
                // with 3 active, for example, repeatDays becomes 1 through 7.
                if (activeCount == 7) {
                    while (iterator.hasNext()) {
                        Button button = (Button) iterator.next();
                        button.setBackground(alarmDetailsActivity.getDrawable(R.drawable.button_round_inactive));
                        button.setTextColor(Logger2.resolveColor(alarmDetailsActivity, R.attr.colorTextInactive));
                    }
                    alarmDetailsActivity.repeatDays.clear();
                    // The callback runs only on the clearing path, after repeatDays is empty.
                    alarmDetailsActivity.onRepeatDaysCleared();
                } else {
                    while (iterator.hasNext()) {
                        Button button = (Button) iterator.next();
                        button.setBackground(alarmDetailsActivity.getDrawable(R.drawable.button_round_active));
                        button.setTextColor(-1);
                    }
                    // Cleared first, so earlier entries cannot survive alongside the seven added
                    // next.
                    alarmDetailsActivity.repeatDays.clear();
                    alarmDetailsActivity.repeatDays.add(1);
                    alarmDetailsActivity.repeatDays.add(2);
                    alarmDetailsActivity.repeatDays.add(3);
                    alarmDetailsActivity.repeatDays.add(4);
                    alarmDetailsActivity.repeatDays.add(5);
                    alarmDetailsActivity.repeatDays.add(6);
                    alarmDetailsActivity.repeatDays.add(7);
                    // The toast text is built from the new full set of days.
                    ToastUtils.showToast(alarmDetailsActivity, alarmDetailsActivity.getString(R.string.alarm_details_alarm_type_toast_weekly, alarmDetailsActivity.getAlarmStore().formatRepeatDays(alarmDetailsActivity.repeatDays, false)), false);
                }
                // The summary and next alarm time are refreshed on both paths, after repeatDays
                // has its final value.
                alarmDetailsActivity.updateRepeatDaysSummary();
                alarmDetailsActivity.updateNextAlarmTime(true);
                // The delete-after-dismiss row is shown only when no weekday repeats remain;
                // otherwise it stays hidden.
                if (alarmDetailsActivity.repeatDays.isEmpty()) {
                    deleteOptionVisibility = 0;
                }
                alarmDetailsActivity.findViewById(R.id.horizontalRuleDetailsDeleteAlarmEnabled).setVisibility(deleteOptionVisibility);
                alarmDetailsActivity.findViewById(R.id.relativeLayoutDetailsDeleteAlarmEnabled).setVisibility(deleteOptionVisibility);
                return;
            }
            case 12: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                // Cases 12 to 26 and 28 each open the same chooser with a title, an entries array,
                // a matching values array, the current index, the preference key, the summary view
                // to update and an analytics item name. Each entries and values pair must be the
                // same length and in the same order.
                AlarmDetailsActivity.showSettingChoiceDialog(alarmDetailsActivity, alarmDetailsActivity.getString(R.string.settings_common_sound_type), R.array.pref_common_SoundType_entries, R.array.pref_common_SoundType_values, AlarmDetailsActivity.getSettingIndex(alarmDetailsActivity, "pref_alarm_SoundType", R.array.pref_common_SoundType_values), "pref_alarm_SoundType", alarmDetailsActivity.soundTypeSummary, "item_sound_type");
                return;
            }
            case 13: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                AlarmDetailsActivity.showSettingChoiceDialog(alarmDetailsActivity, alarmDetailsActivity.getString(R.string.settings_common_volume_crescendo_duration), R.array.pref_common_CrescendoDuration_entries, R.array.pref_common_CrescendoDuration_values, AlarmDetailsActivity.getSettingIndex(alarmDetailsActivity, "pref_alarm_VolumeCrescendoDuration", R.array.pref_common_CrescendoDuration_values), "pref_alarm_VolumeCrescendoDuration", alarmDetailsActivity.crescendoDurationSummary, "item_gradually_increase_volume");
                return;
            }
            case 14: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                AlarmDetailsActivity.showSettingChoiceDialog(alarmDetailsActivity, alarmDetailsActivity.getString(R.string.settings_common_speak_delay), R.array.pref_common_SpeakTimeDuration_entries, R.array.pref_common_SpeakTimeDuration_values, AlarmDetailsActivity.getSettingIndex(alarmDetailsActivity, "pref_alarm_SpeakTimeDelay", R.array.pref_common_SpeakTimeDuration_values), "pref_alarm_SpeakTimeDelay", alarmDetailsActivity.speakTimeDelaySummary, "item_speak_time");
                return;
            }
            case 15: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                AlarmDetailsActivity.showSettingChoiceDialog(alarmDetailsActivity, alarmDetailsActivity.getString(R.string.settings_common_speak_time_repeat), R.array.pref_common_SpeakTimeRepeat_entries, R.array.pref_common_SpeakTimeRepeat_values, AlarmDetailsActivity.getSettingIndex(alarmDetailsActivity, "pref_alarm_SpeakTimeRepeat", R.array.pref_common_SpeakTimeRepeat_values), "pref_alarm_SpeakTimeRepeat", alarmDetailsActivity.speakTimeRepeatSummary, "item_speak_repeat");
                return;
            }
            case 16: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                AlarmDetailsActivity.showSettingChoiceDialog(alarmDetailsActivity, alarmDetailsActivity.getString(R.string.settings_common_number_math_questions), R.array.pref_common_MathQuestions_entries, R.array.pref_common_MathQuestions_values, AlarmDetailsActivity.getSettingIndex(alarmDetailsActivity, "pref_alarm_MathSnoozeQuestions", R.array.pref_common_MathQuestions_values), "pref_alarm_MathSnoozeQuestions", alarmDetailsActivity.mathSnoozeQuestionsSummary, "item_snooze_number_math_questions");
                return;
            }
            case 17: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                // Cases 17 and 18 share the shake-attempts title and arrays, and differ only in
                // the snooze or dismiss key, summary view and item name.
                AlarmDetailsActivity.showSettingChoiceDialog(alarmDetailsActivity, alarmDetailsActivity.getString(R.string.settings_common_number_shake_attempts), R.array.pref_common_ShakeWalkAttempts_entries, R.array.pref_common_ShakeWalkAttempts_values, AlarmDetailsActivity.getSettingIndex(alarmDetailsActivity, "pref_alarm_ShakeSnoozeAttempts", R.array.pref_common_ShakeWalkAttempts_values), "pref_alarm_ShakeSnoozeAttempts", alarmDetailsActivity.shakeSnoozeAttemptsSummary, "item_snooze_number_shakes");
                return;
            }
            case 18: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                AlarmDetailsActivity.showSettingChoiceDialog(alarmDetailsActivity, alarmDetailsActivity.getString(R.string.settings_common_number_shake_attempts), R.array.pref_common_ShakeWalkAttempts_entries, R.array.pref_common_ShakeWalkAttempts_values, AlarmDetailsActivity.getSettingIndex(alarmDetailsActivity, "pref_alarm_ShakeDismissAttempts", R.array.pref_common_ShakeWalkAttempts_values), "pref_alarm_ShakeDismissAttempts", alarmDetailsActivity.shakeDismissAttemptsSummary, "item_dismiss_number_shakes");
                return;
            }
            case 19: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                // Cases 19 and 20 share the walking-steps title and arrays, and differ only in the
                // snooze or dismiss key and summary view.
                AlarmDetailsActivity.showSettingChoiceDialog(alarmDetailsActivity, alarmDetailsActivity.getString(R.string.settings_common_number_walking_steps), R.array.pref_common_ShakeWalkAttempts_entries, R.array.pref_common_ShakeWalkAttempts_values, AlarmDetailsActivity.getSettingIndex(alarmDetailsActivity, "pref_alarm_WalkingSnoozeSteps", R.array.pref_common_ShakeWalkAttempts_values), "pref_alarm_WalkingSnoozeSteps", alarmDetailsActivity.walkingSnoozeStepsSummary, "item_snooze_number_steps");
                return;
            }
            case 20: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                AlarmDetailsActivity.showSettingChoiceDialog(alarmDetailsActivity, alarmDetailsActivity.getString(R.string.settings_common_number_walking_steps), R.array.pref_common_ShakeWalkAttempts_entries, R.array.pref_common_ShakeWalkAttempts_values, AlarmDetailsActivity.getSettingIndex(alarmDetailsActivity, "pref_alarm_WalkingDismissSteps", R.array.pref_common_ShakeWalkAttempts_values), "pref_alarm_WalkingDismissSteps", alarmDetailsActivity.walkingDismissStepsSummary, "item_dismiss_number_steps");
                return;
            }
            case 21: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                AlarmDetailsActivity.showSettingChoiceDialog(alarmDetailsActivity, alarmDetailsActivity.getString(R.string.settings_alarm_snooze_duration), R.array.pref_alarm_SnoozeDuration_entries, R.array.pref_alarm_SnoozeDuration_values, AlarmDetailsActivity.getSettingIndex(alarmDetailsActivity, "pref_alarm_SnoozeDuration", R.array.pref_alarm_SnoozeDuration_values), "pref_alarm_SnoozeDuration", alarmDetailsActivity.snoozeDurationSummary, "item_snooze_duration");
                return;
            }
            case 22: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                AlarmDetailsActivity.showSettingChoiceDialog(alarmDetailsActivity, alarmDetailsActivity.getString(R.string.settings_alarm_snooze_shorten), R.array.pref_alarm_SnoozeShorten_entries, R.array.pref_alarm_SnoozeShorten_values, AlarmDetailsActivity.getSettingIndex(alarmDetailsActivity, "pref_alarm_SnoozeShorten", R.array.pref_alarm_SnoozeShorten_values), "pref_alarm_SnoozeShorten", alarmDetailsActivity.snoozeShortenSummary, "item_snooze_shorten");
                return;
            }
            case 23: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                AlarmDetailsActivity.showSettingChoiceDialog(alarmDetailsActivity, alarmDetailsActivity.getString(R.string.settings_alarm_snooze_maximum), R.array.pref_alarm_SnoozeMaximum_entries, R.array.pref_alarm_SnoozeMaximum_values, AlarmDetailsActivity.getSettingIndex(alarmDetailsActivity, "pref_alarm_SnoozeMaximum", R.array.pref_alarm_SnoozeMaximum_values), "pref_alarm_SnoozeMaximum", alarmDetailsActivity.snoozeMaximumSummary, "item_snooze_maximum_number");
                return;
            }
            case 24: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                // Cases 24 and 26 use the same duration arrays for auto-snooze and auto-dismiss.
                AlarmDetailsActivity.showSettingChoiceDialog(alarmDetailsActivity, alarmDetailsActivity.getString(R.string.settings_alarm_auto_snooze_duration), R.array.pref_common_AutoDismissSnoozeDuration_entries, R.array.pref_common_AutoDismissSnoozeDuration_values, AlarmDetailsActivity.getSettingIndex(alarmDetailsActivity, "pref_alarm_AutoSnoozeDuration", R.array.pref_common_AutoDismissSnoozeDuration_values), "pref_alarm_AutoSnoozeDuration", alarmDetailsActivity.autoSnoozeDurationSummary, "item_snooze_auto_duration");
                return;
            }
            case 25: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                AlarmDetailsActivity.showSettingChoiceDialog(alarmDetailsActivity, alarmDetailsActivity.getString(R.string.settings_common_number_math_questions), R.array.pref_common_MathQuestions_entries, R.array.pref_common_MathQuestions_values, AlarmDetailsActivity.getSettingIndex(alarmDetailsActivity, "pref_alarm_MathDismissQuestions", R.array.pref_common_MathQuestions_values), "pref_alarm_MathDismissQuestions", alarmDetailsActivity.mathDismissQuestionsSummary, "item_dismiss_number_math_questions");
                return;
            }
            case 26: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                AlarmDetailsActivity.showSettingChoiceDialog(alarmDetailsActivity, alarmDetailsActivity.getString(R.string.settings_common_auto_dismiss_duration), R.array.pref_common_AutoDismissSnoozeDuration_entries, R.array.pref_common_AutoDismissSnoozeDuration_values, AlarmDetailsActivity.getSettingIndex(alarmDetailsActivity, "pref_alarm_AutoDismissDuration", R.array.pref_common_AutoDismissSnoozeDuration_values), "pref_alarm_AutoDismissDuration", alarmDetailsActivity.autoDismissDurationSummary, "item_dismiss_auto_duration");
                return;
            }
            case 27: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                // Reveals the advanced section: a 400 ms transition is set up on the root layout
                // before the Advanced button is hidden and the wrapper shown.
                RelativeLayout relativeLayout = (RelativeLayout) alarmDetailsActivity.findViewById(R.id.relativeLayoutDetailsRoot);
                j4.x_2 slideTransition = new j4.x_2();
                slideTransition.setDuration(400L);
                slideTransition.R(8388611);
                slideTransition.o(R.id.linearLayoutDetailsAdvancedButton);
                transition.TransitionHelper.a(relativeLayout, slideTransition);
                // The Advanced button is hidden rather than toggled, so this branch only ever
                // opens the section.
                alarmDetailsActivity.findViewById(R.id.linearLayoutDetailsAdvancedButton).setVisibility(View.GONE);
                alarmDetailsActivity.findViewById(R.id.linearLayoutDetailsAdvancedWrapper).setVisibility(View.VISIBLE);
                alarmDetailsActivity.logItemEvent("item_advanced_button");
                return;
            }
            case 28: {
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                AlarmDetailsActivity.showSettingChoiceDialog(alarmDetailsActivity, alarmDetailsActivity.getString(R.string.settings_alarm_mayday_mode), R.array.pref_alarm_MaydayDuration_entries, R.array.pref_alarm_MaydayDuration_values, AlarmDetailsActivity.getSettingIndex(alarmDetailsActivity, "pref_alarm_MaydayDuration", R.array.pref_alarm_MaydayDuration_values), "pref_alarm_MaydayDuration", alarmDetailsActivity.maydayDurationSummary, "item_mayday_mode");
                return;
            }
            default: {
                // putDefaultPrefs fills this map, which is also handed to the confirm listener, so
                // the dialog and the reset use the same defaults.
                HashMap defaultPrefs = new HashMap();
                AlarmDetailsActivity alarmDetailsActivity = this.activity;
                alarmDetailsActivity.getAlarmStore().putDefaultPrefs(defaultPrefs);
                // Compare the alarm's current settings with the defaults
                try {
                    Iterator iterator = defaultPrefs.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        // A default of "true" or "false" (any case) is compared with the boolean
                        // setting turned into a string; any other default is compared with the
                        // string setting. Example: default "true" with the boolean off gives
                        // "false", so the settings differ.
                        String currentValue = !"true".equalsIgnoreCase(defaultPrefs.get(key).toString()) && !"false".equalsIgnoreCase(defaultPrefs.get(key).toString()) ? alarmDetailsActivity.getStringSetting(key) : String.valueOf(alarmDetailsActivity.getBooleanSetting(key));
                        // Stops at the first key that differs; an empty defaults map leaves
                        // sameAsDefaults true.
                        if (!currentValue.equals(defaultPrefs.get(key).toString())) {
                            sameAsDefaults = false;
                            break;
                        }
                    }
                } catch (Exception e) {
                    Logger2.logError("AlarmDetailsActivity", "initResetAlarm() - exception comparing alarm settings to defaults", e);
                    Utility.logMiscError(alarmDetailsActivity, "alarm_details_reset_compare");
                    sameAsDefaults = false;
                }
                TextView messageView = new TextView(alarmDetailsActivity);
                // The message says there is nothing to reset when the settings match, and asks for
                // confirmation otherwise.
                messageView.setText(alarmDetailsActivity.getString(sameAsDefaults ? R.string.settings_alarm_reset_same_as_defaults : R.string.settings_alarm_reset_confirmation));
                messageView.setTextSize(16.0f);
                messageView.setTypeface(SettingsManager.getTypefaceForFont(alarmDetailsActivity, SettingsManager.getStringPref(alarmDetailsActivity, "pref_general_AppFont"), false));
                LinearLayout linearLayout = new LinearLayout(alarmDetailsActivity);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                // Same 20, 15, 20, 7 dp padding as the label dialog, with the text centered.
                linearLayout.setPadding(Math.round(alarmDetailsActivity.density * 20.0f), Math.round(alarmDetailsActivity.density * 15.0f), Math.round(alarmDetailsActivity.density * 20.0f), Math.round(alarmDetailsActivity.density * 7.0f));
                linearLayout.setGravity(17);
                linearLayout.addView(messageView);
                String title = "⚠️ " + alarmDetailsActivity.getString(R.string.settings_alarm_reset_alarm);
                app.alarm.ui.AlertDialogBuilder dialogBuilder = new app.alarm.ui.AlertDialogBuilder(alarmDetailsActivity, SettingsManager.getAlarmDetailsDialogTheme(alarmDetailsActivity));
                dialogBuilder.x(title);
                // The confirm listener receives the comparison result and the defaults map, so it
                // can act on both.
                dialogBuilder.t(R.string.ok, new ResetAlarmConfirmListener(this, sameAsDefaults, defaultPrefs));
                dialogBuilder.y(linearLayout);
                // The cancel string and ActionClickListener code 7 are passed only when the
                // settings differ; when they match, only OK is given.
                if (!sameAsDefaults) {
                    dialogBuilder.r(R.string.cancel, new ActionClickListener(this, 7));
                }
                dialogBuilder.h().show();
                return;
            }
        }
    }
}
