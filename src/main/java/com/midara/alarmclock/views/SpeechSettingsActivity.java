/*
 * Edits the spoken texts used with and without a label, the elapsed-time text and the option for
 * when the elapsed time is spoken. onCreate fills the fields from the stored preferences, showing
 * the app-language default in place of an empty stored text, and attaches the restore, cancel,
 * save and alternative-time buttons to listeners. The restoringDefaults flag, set through
 * setRestoringDefaults, changes how saveSettings stores texts. saveSettings writes all four
 * preferences in one editor and then closes the screen.
 */
package com.midara.alarmclock.views;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.midara.alarmclock.R;

import app.alarm.SettingsManager;
import app.compat.Utility;
import app.listeners.RadioChangeHandler;
import app.listeners.SpeechAlternativeTimeClickListener;
import app.listeners.SpeechSettingsClickListener;
import app.listeners.ThemedBaseActivity;

/**
 * The speech settings screen: the spoken text with and without a label, and when the elapsed
 * time is spoken. SpeechSettingsClickListener and RadioChangeHandler 3 drive it; an empty stored
 * text means the default one of the app's language.
 */
public class SpeechSettingsActivity extends ThemedBaseActivity {
    /** The elapsed-time options, in the order of their stored values "0", "1", "2". */
    public static final int[] ELAPSED_TIME_OPTIONS = {R.id.radioButtonAfterEachSnooze, R.id.radioButtonAlways, R.id.radioButtonNever};
    public EditText labelSpeechInput;
    public EditText noLabelSpeechInput;
    public EditText elapsedTimeInput;
    public RadioGroup elapsedTimeRadioGroup;
    public View cancelButton;
    public View saveButton;
    public boolean restoringDefaults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeAndLayout(R.layout.activity_speech_settings, R.id.toolbarSpeechSettings, true);
        labelSpeechInput = findViewById(R.id.editTextSpeechWithLabel);
        noLabelSpeechInput = findViewById(R.id.editTextSpeechNoLabel);
        elapsedTimeInput = findViewById(R.id.editTextSpeechElapsedTime);
        elapsedTimeRadioGroup = findViewById(R.id.radioGroupSpeechElapsedTime);
        cancelButton = findViewById(R.id.buttonSpeechSettingsCancel);
        saveButton = findViewById(R.id.buttonSpeechSettingsSave);
        labelSpeechInput.setText(storedOrDefault("pref_general_speech_settings_primary_speech_with_label", R.string.speech_settings_default_primary_speech_label));
        noLabelSpeechInput.setText(storedOrDefault("pref_general_speech_settings_primary_speech_no_label", R.string.speech_settings_default_primary_speech_no_label));
        elapsedTimeInput.setText(storedOrDefault("pref_general_speech_settings_elapsed_time_text", R.string.speech_settings_default_elapsed_time));
        // The listener is attached before the check below, so the initial selection also passes
        // through RadioChangeHandler 3, not only later user changes.
        elapsedTimeRadioGroup.setOnCheckedChangeListener(new RadioChangeHandler(this, 3));
        // The stored option must be "0", "1" or "2" to parse and index the array. For example, "1"
        // checks radioButtonAlways.
        elapsedTimeRadioGroup.check(ELAPSED_TIME_OPTIONS[Integer.parseInt(SettingsManager.getStringPref(this, "pref_general_speech_settings_elapsed_time_option"))]);
        ScrollView scrollView = findViewById(R.id.scrollViewSpeechSettings);
        // The index i, from 0 to 3, tells each listener which alternative button it serves, in
        // this array's order.
        int[] alternatives = {R.id.buttonSpeechTimeNoFormatting, R.id.buttonSpeechWeather, R.id.buttonSpeechDayOfWeek, R.id.buttonSpeechTimeOnly};
        for (int i = 0; i < alternatives.length; i++) {
            findViewById(alternatives[i]).setOnClickListener(new SpeechAlternativeTimeClickListener(this, scrollView, i));
        }
        findViewById(R.id.buttonSpeechSettingsRestore).setOnClickListener(new SpeechSettingsClickListener(this, 0));
        cancelButton.setOnClickListener(new SpeechSettingsClickListener(this, 1));
        saveButton.setOnClickListener(new SpeechSettingsClickListener(this, 2));
    }

    /**
     * An empty stored text means no custom text was saved, so the string resource is returned in
     * the current app language.
     */
    private String storedOrDefault(String key, int defaultText) {
        String stored = SettingsManager.getStringPref(this, key);
        return stored.isEmpty() ? getString(defaultText) : stored;
    }

    /** Marks that the fields were reset to the defaults. */
    public static void setRestoringDefaults(SpeechSettingsActivity activity, boolean restoring) {
        activity.restoringDefaults = restoring;
    }

    /** Enables or disables the elapsed-time text for the chosen announce option. */
    public static void setSpeechEnabled(SpeechSettingsActivity activity, boolean enabled) {
        activity.elapsedTimeInput.setEnabled(enabled);
    }

    /** Stores the fields and closes the screen; a text left at its default stores as empty after a restore, so it follows the language. */
    public static void saveSettings(SpeechSettingsActivity activity) {
        // The keys, inputs and defaults arrays are parallel: entry i of each refers to the same
        // text, so their orders must match.
        String[] keys = {"pref_general_speech_settings_primary_speech_with_label", "pref_general_speech_settings_primary_speech_no_label", "pref_general_speech_settings_elapsed_time_text"};
        EditText[] inputs = {activity.labelSpeechInput, activity.noLabelSpeechInput, activity.elapsedTimeInput};
        int[] defaults = {R.string.speech_settings_default_primary_speech_label, R.string.speech_settings_default_primary_speech_no_label, R.string.speech_settings_default_elapsed_time};
        SharedPreferences.Editor editor = SettingsManager.getPreferences(activity).edit();
        for (int i = 0; i < keys.length; i++) {
            String text = inputs[i].getText().toString().trim();
            // After a restore, a trimmed text equal to its default is stored as "" and so follows
            // later language changes. Without a restore, the same default is stored literally and
            // stays fixed. An edited text is always stored as typed, minus surrounding spaces.
            editor.putString(keys[i], activity.restoringDefaults && text.equals(activity.getString(defaults[i])) ? "" : text);
        }
        // This is a linear search for the checked button's index. The loop condition stops option
        // at the last index, 2, so an id that matches nothing, such as -1 with no button checked,
        // stores "2". A checked Always button gives 1.
        int option = 0;
        while (ELAPSED_TIME_OPTIONS[option] != activity.elapsedTimeRadioGroup.getCheckedRadioButtonId() && option < ELAPSED_TIME_OPTIONS.length - 1) {
            option++;
        }
        editor.putString("pref_general_speech_settings_elapsed_time_option", String.valueOf(option));
        editor.apply();
        Utility.logAnalyticsEvent(activity, "settings_speech", Utility.createItemBundle("speech_settings"));
        // Removing the listeners before finish keeps a further tap during closing from saving
        // again or cancelling.
        activity.cancelButton.setOnClickListener(null);
        activity.saveButton.setOnClickListener(null);
        activity.finish();
    }

    /** OK on the weather warning dialog: the texts are stored as they are. */
    public static void handleDialogConfirm(SpeechSettingsActivity activity) {
        // Confirming the dialog saves the same way as the save button, including the
        // restoringDefaults handling.
        saveSettings(activity);
    }
}
