/*
 * Builds a digit-keypad time entry dialog. show3 inflates the layout and copies the picker's
 * current time into four single-digit displays: hour tens, hour ones, minute tens and minute ones.
 * In 12-hour mode it also sets up an AM/PM label and a toggle button. Clicks go through
 * ClickDispatcher and the listener classes, which call back into this object. highlightDisplay and
 * setMode track the selected digit through selectedDisplay, mode and selectedIndex. show3 must run
 * before setMode, vibrateAndShake or updateAmPm, since they use the views and sizes it assigns.
 */
package app.alarm.ui2;

import android.content.Context;
import android.graphics.Paint;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.midara.alarmclock.R;

import alarmclock.popup.ClickDispatcher;
import app.alarm.SettingsManager;
import app.alarm.ui.AlertDialogBuilder;
import app.compat.Utility;
import app.text.TextFitter;
import input.BackspaceLongClickListener;

import java.text.DateFormatSymbols;
import java.util.Locale;

public final class TimePickerDialog2 {

    public final LayoutInflater inflater;
    public final TimePicker timePicker;

    public final Context context;
    public final boolean is24Hour;
    public final boolean hasKPattern;
    public final Locale locale;

    public View dialogView;
    public TextView hourStartDisplay;
    public TextView hourEndDisplay;
    public TextView minuteStartDisplay;
    public TextView minuteEndDisplay;
    public Button amPmButton;
    public TextView amPmDisplay;

    public float defaultTextSize;
    public float selectedTextSize;

    public String amString;
    public String pmString;

    public TextView selectedDisplay;
    public TimePickerMode mode;
    public int selectedIndex;

    public boolean isAm;

    public TimePickerDialog2(Context context, LayoutInflater inflater, TimePicker timePicker, TimePickerMode mode) {
        this.context = context;
        this.timePicker = timePicker;
        this.inflater = inflater;

        this.locale = Utility.getSupportedLocaleForUser(context);
        this.is24Hour = timePicker.is24HourView();
        // A "K" in the locale's 12-hour pattern means hours are counted 0–11 rather than 1–12,
        // which changes how hours are shown below.
        this.hasKPattern = !this.is24Hour && DateFormat.getBestDateTimePattern(locale, "h:mm a").contains("K");
        this.mode = mode;
        this.selectedIndex = 0;
    }

    /**
     * Makes the given display bold, enlarged and blinking, and resets the previously selected one.
     */
    public void highlightDisplay(TextView textView) {

        // reset previous selection
        if (selectedDisplay != null) {
            // Clearing the animation, restoring the default size and masking out only the
            // fake-bold bit return the old digit to normal without touching its other paint flags.
            selectedDisplay.clearAnimation();
            selectedDisplay.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            selectedDisplay.setPaintFlags(selectedDisplay.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
        }

        // highlight new selection
        textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        // Fades alpha from 0 to 1 over 275 ms after a 100 ms offset, reversing forever, until the
        // next call clears it.
        Animation blinkAnimation = new AlphaAnimation(0, 1);
        blinkAnimation.setDuration(275);
        blinkAnimation.setStartOffset(100);
        blinkAnimation.setFillAfter(true);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        textView.startAnimation(blinkAnimation);
        // Remembered so the next call can reset this view.
        selectedDisplay = textView;
    }

    /**
     * Vibrates the device and shakes the dialog.
     */
    public void vibrateAndShake() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // Vibrates for 50 ms, and only when a vibrator is present.
            vibrator.vibrate(50);
        }

        // Shifts the dialog up to 10 px sideways. CycleInterpolator(7) turns the 750 ms into seven
        // back-and-forth cycles.
        TranslateAnimation shakeAnimation = new TranslateAnimation(0, 10, 0, 0);
        shakeAnimation.setDuration(750);
        shakeAnimation.setInterpolator(new CycleInterpolator(7));
        dialogView.startAnimation(shakeAnimation);
    }

    public void setButtonListener(Button button) {
        // All digit buttons share dispatcher kind 3, and each dispatcher receives its own button.
        button.setOnClickListener(new ClickDispatcher(3, this, button));
    }

    public void show3() {
        dialogView = inflater.inflate(R.layout.dialog_time_picker, null);
        hourStartDisplay = dialogView.findViewById(R.id.dialogHourStartDisplay);
        hourEndDisplay= dialogView.findViewById(R.id.dialogHourEndDisplay);
        minuteStartDisplay = dialogView.findViewById(R.id.dialogMinuteStartDisplay);
        minuteEndDisplay = dialogView.findViewById(R.id.dialogMinuteEndDisplay);
        amPmButton = dialogView.findViewById(R.id.buttonAmPm);

        defaultTextSize = hourStartDisplay.getTextSize();
        // The selected size is the default plus 2 dp in pixels; with density 3 and a default of 60
        // px it is 66 px.
        selectedTextSize = defaultTextSize + Utility.getDensity(context) * 2;

        // Locales whose pattern starts with the AM/PM marker get it before the digits; all others
        // get it after.
        boolean isStartAmPm = DateFormat.getBestDateTimePattern(locale, "h:mm a").startsWith("a");
        amPmDisplay = isStartAmPm ? dialogView.findViewById(R.id.dialogAmPmDisplayStart) : dialogView.findViewById(R.id.dialogAmPmDisplayEnd);

        if (TextFitter.usesDotSeparator(locale)) {
            TextView colonDisplay = dialogView.findViewById(R.id.dialogColon);
            colonDisplay.setText(".");
        }

        if (Utility.isLandscape(context)) {
            LinearLayout timerLayout = dialogView.findViewById(R.id.linearLayoutDialogTimer);
            // In landscape, the top padding is removed and the bottom padding becomes 4 dp.
            int bottomPadding = Math.round(4 * Utility.getDensity(context));
            timerLayout.setPaddingRelative(timerLayout.getPaddingStart(), 0,
                timerLayout.getPaddingEnd(), bottomPadding);
        }

        setButtonListener(dialogView.findViewById(R.id.button1));
        setButtonListener(dialogView.findViewById(R.id.button2));
        setButtonListener(dialogView.findViewById(R.id.button3));
        setButtonListener(dialogView.findViewById(R.id.button4));
        setButtonListener(dialogView.findViewById(R.id.button5));
        setButtonListener(dialogView.findViewById(R.id.button6));
        setButtonListener(dialogView.findViewById(R.id.button7));
        setButtonListener(dialogView.findViewById(R.id.button8));
        setButtonListener(dialogView.findViewById(R.id.button9));
        setButtonListener(dialogView.findViewById(R.id.button0));
        // Tapping either hour digit dispatches HOUR, and either minute digit dispatches MINUTE.
        hourStartDisplay.setOnClickListener(new ClickDispatcher(4, this, TimePickerMode.HOUR));
        hourEndDisplay.setOnClickListener(new ClickDispatcher(4, this, TimePickerMode.HOUR));
        minuteStartDisplay.setOnClickListener(new ClickDispatcher(4, this, TimePickerMode.MINUTE));
        minuteEndDisplay.setOnClickListener(new ClickDispatcher(4, this, TimePickerMode.MINUTE));
        // The backspace uses listener code 0 for a click and a long-click listener with code 1.
        // The AM/PM label uses code 1 and the AM/PM button code 2.
        dialogView.findViewById(R.id.imageButtonBackspace).setOnClickListener(new TimePickerViewClickListener(this, 0));
        dialogView.findViewById(R.id.imageButtonBackspace).setOnLongClickListener(new BackspaceLongClickListener(this, 1));
        amPmDisplay.setOnClickListener(new TimePickerViewClickListener(this, 1));
        amPmButton.setOnClickListener(new TimePickerViewClickListener(this, 2));

        // populate minutes
        String minutes = String.format(locale, "%02d", timePicker.getCurrentMinute());
        minuteStartDisplay.setText(minutes.charAt(0) + "");
        minuteEndDisplay.setText(minutes.charAt(1) + "");

        if (is24Hour) {

            // populate hours
            String hours = String.format(locale, "%02d", timePicker.getCurrentHour());
            hourStartDisplay.setText(hours.charAt(0) + "");
            hourEndDisplay.setText(hours.charAt(1) + "");
        } else {

            // populate am pm
            try {
                DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(locale);
                String[] amPmStrings = dateFormatSymbols.getAmPmStrings();
                amString = amPmStrings[0];
                pmString = amPmStrings[1];
            } catch (Exception ignore) {
                Utility.logMiscError(context, "time_picker_dialog_am_pm");
                amString = "am";
                pmString = "pm";
            }

            // populate hours
            int hour24 = timePicker.getCurrentHour();
            // Traces: 0 without K gives 12; 12 with K gives 0; 15 gives 3; 12 without K stays 12;
            // 0 with K stays 0.
            int hour12 = hour24 == 0 && !hasKPattern ? 12 : hour24 == 12 && hasKPattern ? 0 : hour24 > 12 ? hour24 - 12 : hour24;
            String hours = String.format(locale, "%02d", hour12);
            hourStartDisplay.setText(hours.charAt(0) + "");
            hourEndDisplay.setText(hours.charAt(1) + "");
            // Hours 0–11 count as AM and 12–23 as PM.
            isAm = hour24 <= 11;
            amPmDisplay.setVisibility(View.VISIBLE);
            amPmButton.setVisibility(View.VISIBLE);
            updateAmPm();
        }

        // select first item
        highlightDisplay(mode == TimePickerMode.HOUR ? hourStartDisplay : minuteStartDisplay);

        // build dialog
        AlertDialogBuilder builder = new AlertDialogBuilder(context, SettingsManager.getAlarmDetailsDialogTheme(context));
        builder.setTitle(null);
        builder.setCancelable(false);
        // Save reports code 1 and cancel code 0 to the same listener class.
        builder.setPositiveButton(R.string.save, new TimePickerDialogClickListener(this, 1));
        builder.setNegativeButton(R.string.cancel, new TimePickerDialogClickListener(this, 0));
        builder.setView(dialogView);
        builder.create().show();
    }

    /**
     * The label shows the current period and the button shows the other one. For example, when
     * isAm is true the label reads the AM string and the button the PM string. Does nothing in
     * 24-hour mode.
     */
    public void updateAmPm() {
        if (is24Hour) return;

        if (isAm) {
            amPmDisplay.setText(amString);
            amPmButton.setText(pmString);
        } else {
            amPmDisplay.setText(pmString);
            amPmButton.setText(amString);
        }
    }

    /**
     * Index 0 selects the tens digit and any other index the ones digit. For example, (MINUTE, 1)
     * highlights minuteEndDisplay.
     */
    public void setMode(TimePickerMode mode, int selectedIndex) {
        this.mode = mode;
        this.selectedIndex = selectedIndex;
        TextView display;

        if (mode == TimePickerMode.HOUR) {
            display = selectedIndex == 0 ? hourStartDisplay : hourEndDisplay;
        } else {
            display = selectedIndex == 0 ? minuteStartDisplay : minuteEndDisplay;
        }

        highlightDisplay(display);
    }

}
