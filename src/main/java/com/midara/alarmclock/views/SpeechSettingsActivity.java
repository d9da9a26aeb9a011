package com.midara.alarmclock.views;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import app.listeners.ThemedBaseActivity;

/**
 * The speech settings screen: the spoken text with and without a label, and when the elapsed
 * time is spoken. SpeechSettingsClickListener and RadioChangeHandler 3 drive it; the screen's
 * layout and its handlers below are not part of this build.
 */
public class SpeechSettingsActivity extends ThemedBaseActivity {
    public EditText labelSpeechInput;
    public EditText noLabelSpeechInput;
    public EditText elapsedTimeInput;
    public RadioGroup elapsedTimeRadioGroup;
    public View cancelButton;
    public View saveButton;

    /** Marks that the fields were reset to the defaults. */
    public static void setRestoringDefaults(SpeechSettingsActivity activity, boolean restoring) {
    }

    /** Enables or disables the elapsed-time text for the chosen announce option. */
    public static void setSpeechEnabled(SpeechSettingsActivity activity, boolean enabled) {
    }

    /** Stores the fields and closes the screen. */
    public static void saveSettings(SpeechSettingsActivity activity) {
    }

    /** OK on the weather warning dialog. */
    public static void handleDialogConfirm(SpeechSettingsActivity activity) {
    }
}
