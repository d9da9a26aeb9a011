package com.midara.alarmclock.views;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;

import java.util.Map;
import java.util.Set;

import alarm.listeners.SpeechInitListener;
import app.alarm.SettingsManager;
import app.compat.Utility;
import app.listeners.ThemedBaseActivity;

/**
 * The speech language and voice screen. TtsInitListener lists the languages and voices of the
 * engine in tts; choosing a language (RadioChangeHandler 2) speaks a sample through a new engine
 * (SpeechInitListener kind 1). The screen's layout and its list views are not part of this build.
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

    /** Hides the progress view. */
    public static void stopLoading(SpeechLanguageSettingsActivity activity) {
    }

    /** Shows the message in place of the lists. */
    public static void showError(SpeechLanguageSettingsActivity activity, String message) {
    }

    /** Shows the languages (display name to locale tag) and the voices. */
    public static void showLanguages(SpeechLanguageSettingsActivity activity, Map<String, String> languages, Set<Voice> voices) {
    }

    /** Speaks a sample in the chosen language through a new engine. */
    public final void selectLanguage(String languageTag) {
        tts = new TextToSpeech(this, new SpeechInitListener(this, languageTag), Utility.getSpeakEngine(this));
    }

    /** The engine package: the one set in the settings, else the default one. */
    public final String getEnginePackageName(TextToSpeech textToSpeech) {
        String engine = Utility.getSpeakEngine(this);
        return engine == null || engine.isEmpty() ? textToSpeech.getDefaultEngine() : engine;
    }
}
