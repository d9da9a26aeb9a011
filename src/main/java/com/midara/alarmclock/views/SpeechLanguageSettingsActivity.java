package com.midara.alarmclock.views;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.midara.alarmclock.R;

import java.util.Map;
import java.util.Set;

import alarm.listeners.SpeechInitListener;
import alarmclock.popup.ClickDispatcher;
import app.alarm.SettingsManager;
import app.alarm.ui2.TtsInitListener;
import app.compat.Utility;
import app.listeners.DeferredActionRunnable;
import app.listeners.RadioChangeHandler;
import app.listeners.SpeechLanguageClickListener;
import app.listeners.ThemedBaseActivity;

/**
 * The speech language and voice screen. TtsInitListener lists the languages and voices of the
 * engine in tts; choosing a language (RadioChangeHandler 2) speaks a sample through a new engine
 * (SpeechInitListener kind 1).
 */
public class SpeechLanguageSettingsActivity extends ThemedBaseActivity {
    /** The engine in use, listing or speaking; one at a time. */
    public TextToSpeech tts;
    public Voice defaultVoice;
    public View contentView;
    public View emptyView;
    public View cancelButton;
    public View saveButton;

    /** Stores the chosen voice. */
    public static void selectVoice(SpeechLanguageSettingsActivity activity, String voiceName) {
        SettingsManager.getPreferences(activity).edit().putString("pref_general_SpeakVoiceName", voiceName).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeAndLayout(R.layout.activity_speech_language_settings, R.id.toolbarSpeechLanguageSettings, true);
        contentView = findViewById(R.id.scrollViewSpeechLanguageSettings);
        emptyView = findViewById(R.id.textViewSpeechLanguageSettingsError);
        cancelButton = findViewById(R.id.buttonSpeechLanguageCancel);
        saveButton = findViewById(R.id.buttonSpeechLanguageSave);
        cancelButton.setOnClickListener(new SpeechLanguageClickListener(this, 0));
        findViewById(R.id.buttonSpeechLanguageTest).setOnClickListener(new SpeechLanguageClickListener(this, 1));
        saveButton.setOnClickListener(new SpeechLanguageClickListener(this, 2));
        new DeferredActionRunnable(this, 3).run();
        tts = new TextToSpeech(this, new TtsInitListener(this, 1), Utility.getSpeakEngine(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
    }

    /** Hides the progress view. */
    public static void stopLoading(SpeechLanguageSettingsActivity activity) {
        activity.findViewById(R.id.progressBarSpeechLanguageSettings).setVisibility(View.GONE);
        activity.contentView.setVisibility(View.VISIBLE);
    }

    /** Shows the message in place of the lists. */
    public static void showError(SpeechLanguageSettingsActivity activity, String message) {
        activity.contentView.setVisibility(View.GONE);
        ((TextView) activity.emptyView).setText(message);
        activity.emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the languages (display name to locale tag) after the default one (tag "0"), and the
     * voices; the stored choices are checked.
     */
    public static void showLanguages(SpeechLanguageSettingsActivity activity, Map<String, String> languages, Set<Voice> voices) {
        RadioGroup languageGroup = activity.findViewById(R.id.radioGroupSpeechLanguages);
        String storedLanguage = SettingsManager.getStringPref(activity, "pref_general_SpeakLanguage");
        addChoice(languageGroup, activity.getString(R.string.speech_language_default), "0", storedLanguage);
        for (Map.Entry<String, String> language : languages.entrySet()) {
            addChoice(languageGroup, language.getKey(), language.getValue(), storedLanguage);
        }
        languageGroup.setOnCheckedChangeListener(new RadioChangeHandler(activity, 2));
        RadioGroup voiceGroup = activity.findViewById(R.id.radioGroupSpeechVoices);
        String storedVoice = SettingsManager.getStringPref(activity, "pref_general_SpeakVoiceName");
        for (Voice voice : voices) {
            addChoice(voiceGroup, voice.getName(), voice.getName(), storedVoice).setOnClickListener(new ClickDispatcher(13, activity, voice));
        }
    }

    private static RadioButton addChoice(RadioGroup group, String text, String tag, String stored) {
        RadioButton button = new RadioButton(group.getContext());
        button.setId(View.generateViewId());
        button.setText(text);
        button.setTag(tag);
        group.addView(button);
        if (tag.equals(stored)) {
            group.check(button.getId());
        }
        return button;
    }

    /** Speaks a sample in the chosen language through a new engine. */
    public final void selectLanguage(String languageTag) {
        if (tts != null) {
            tts.shutdown();
        }
        tts = new TextToSpeech(this, new SpeechInitListener(this, languageTag), Utility.getSpeakEngine(this));
    }

    /** The engine package: the one set in the settings, else the default one. */
    public final String getEnginePackageName(TextToSpeech textToSpeech) {
        String engine = Utility.getSpeakEngine(this);
        return engine == null || engine.isEmpty() ? textToSpeech.getDefaultEngine() : engine;
    }
}
