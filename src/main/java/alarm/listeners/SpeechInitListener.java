/*
 * Drives a text-to-speech engine once it finishes initialising, in one of two modes fixed by the
 * constructor. For an alarm, target is a TaskRunner whose own target is the AlarmService. onInit
 * then sets language, voice and rate, builds the spoken text from time, label, elapsed minutes and
 * cached weather, and speaks it; every failure path releases the engine, calls onSpeechDone and,
 * in speech-only mode, restarts music. reportSpeechError turns alarm-mode failures into analytics
 * and a user message posted to the main thread. For the speech language settings screen, onInit
 * speaks a sample of the current time in the language picked there.
 */
package alarm.listeners;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmService;
import com.midara.alarmclock.views.SpeechLanguageSettingsActivity;

import app.compat.Utility;
import app.alarm.ui2.MusicPlayer;
import app.alarm.ui2.WeatherResponse;
import app.events.TaskRunnable;
import app.alarm.SettingsManager;
import app.ads.internal.TaskRunner;
import app.alarm.ui.ErrorLogger;
import app.text.StringUtils;

import app.text.TextFitter;

import java.util.Locale;

import app.logging.Logger2;

public final class SpeechInitListener implements TextToSpeech.OnInitListener {
    /**
     * Either a TaskRunner (kind 0) or a SpeechLanguageSettingsActivity (kind 1); every cast in the
     * methods assumes the type that matches kind.
     */
    public final Object target;
    /**
     * 0 selects the alarm path; any other value takes the settings-screen branch of onInit.
     */
    public final int kind;
    /**
     * In alarm mode it starts as "unprocessed" and is overwritten with the voice locale's language
     * code once speech is prepared; in settings mode it holds the code passed in, and an empty
     * value skips the voice choice.
     */
    public String language;

    public SpeechInitListener(SpeechLanguageSettingsActivity activity, String languageCode) {
        this.kind = 1;
        this.target = activity;
        this.language = languageCode;
    }

    public SpeechInitListener(TaskRunner alarmService) {
        this.kind = 0;
        this.target = alarmService;
        this.language = "unprocessed";
    }

    /**
     * Used only from the alarm path, and does nothing once the alarm is finished, muted or paused.
     * errorText goes only to the log, eventParam becomes the analytics item name, and
     * isLanguageSettingsError picks the language-pack message and event.
     */
    public final void reportSpeechError(String errorText, String eventParam, boolean isLanguageSettingsError) {
        if (!(!((AlarmService) ((TaskRunner) target).target).finished
                && !((AlarmService) ((TaskRunner) target).target).muted
                && !((AlarmService) ((TaskRunner) target).target).paused)) {
            return;
        }

        Logger2.log("AlarmService", "startTextToSpeech() - text-to-speech error: " + errorText);

        // The user's supported locale names the language in the event and in the message, which
        // may differ from the locale the engine was given.
        Locale locale = Utility.getSupportedLocaleForUser(((AlarmService) ((TaskRunner) target).target));
        String speakEngine = null;
        // Any failure while querying engines is swallowed, and speakEngine then stays at whatever
        // getDefaultEngine returned, possibly null.
        try {
            speakEngine = ((AlarmService) ((TaskRunner) target).target).textToSpeech.getDefaultEngine();
            String speakEngineSetting = SettingsManager.getStringPref(((AlarmService) ((TaskRunner) target).target), "pref_general_SpeakEngine");
            // Prefer the engine chosen in the settings when it is installed
            for (TextToSpeech.EngineInfo engineInfo : ((AlarmService) ((TaskRunner) target).target).textToSpeech.getEngines()) {
                if (!speakEngineSetting.isEmpty() && engineInfo.name.equals(speakEngineSetting)) {
                    speakEngine = speakEngineSetting;
                    break;
                }
            }
        } catch (Exception ignored) {

        }

        String extraInfo = "";
        String eventName;
        // A known engine means the engine exists but failed; no engine leads to the engine-missing
        // branch below.
        if (speakEngine != null && !speakEngine.isEmpty()) {
            String displayLanguage = locale.getDisplayLanguage(locale);
            if (isLanguageSettingsError) {
                // The language name is shown in that language and upper-cased, e.g. a German
                // locale gives DEUTSCH.
                extraInfo = ((AlarmService) ((TaskRunner) target).target).getString(R.string.speak_time_error_language_pack, displayLanguage.toUpperCase());
                eventName = "error_tts_alarm_service_lang_error";
            } else {
                eventName = "error_tts_alarm_service_other";
            }
            // ttsErrorReported allows one TTS error event per service, shared by both branches,
            // and previews never report.
            if (!((AlarmService) ((TaskRunner) target).target).ttsErrorReported && !((AlarmService) ((TaskRunner) target).target).preview) {
                ((AlarmService) ((TaskRunner) target).target).ttsErrorReported = true;
                Bundle errorBundle = ErrorLogger.createBundle("error_tts_param_engine", speakEngine);
                errorBundle.putString("error_tts_param_language", locale.getLanguage());
                // The TaskRunner's flag adds a "_repeat" suffix, e.g. "lang_error" becomes
                // "lang_error_repeat".
                errorBundle.putString("item_name", eventParam + (((TaskRunner) target).flag ? "_repeat" : ""));
                try {
                    // If getPackageInfo throws for the engine package, the catch drops the version
                    // and network fields but the event is still logged.
                    errorBundle.putString("error_tts_param_version", ((AlarmService) ((TaskRunner) target).target).getPackageManager().getPackageInfo(speakEngine, 0).versionName);
                    errorBundle.putString("is_connected_network", String.valueOf(Utility.isNetworkConnected(((AlarmService) ((TaskRunner) target).target))));
                } catch (Exception ignored) {

                }
                Utility.logEvent(((AlarmService) ((TaskRunner) target).target).analytics, eventName, errorBundle);
            }
        } else {
            extraInfo = ((AlarmService) ((TaskRunner) target).target).getString(R.string.speak_time_error_tts);
            if (!((AlarmService) ((TaskRunner) target).target).ttsErrorReported && !((AlarmService) ((TaskRunner) target).target).preview) {
                ((AlarmService) ((TaskRunner) target).target).ttsErrorReported = true;
                Bundle errorBundle = new Bundle();
                errorBundle.putString("error_tts_param_language", locale.getLanguage());
                errorBundle.putString("item_name", eventParam);
                Utility.logEvent(((AlarmService) ((TaskRunner) target).target).analytics, "error_tts_alarm_service_engine_missing", errorBundle);
            }
        }

        // The general message always comes first, with the specific hint appended after a blank
        // line when one was set.
        String errorMessage = ((AlarmService) ((TaskRunner) target).target).getString(R.string.speak_time_error_general);
        if (!extraInfo.isEmpty()) {
            errorMessage = StringUtils.concat(errorMessage, "\n\n", extraInfo);
        }

        // The message is handed to a TaskRunnable posted on the main looper, so whatever it does
        // with the message runs on the main thread.
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, errorMessage, 17));
    }

    /**
     * The engine calls this with TextToSpeech.SUCCESS or an error status. Alarm mode returns after
     * queuing speech or after cleaning up; settings mode returns after speaking the sample or
     * after releasing the activity's engine.
     */
    @Override
    public final void onInit(int status) {
        switch (kind) {
            case 0:
                // If the alarm was muted or paused while the engine started, nothing is spoken:
                // the engine is shut down and cleared, and onSpeechDone still runs.
                if (!(!((AlarmService) ((TaskRunner) target).target).muted
                        && !((AlarmService) ((TaskRunner) target).target).paused)) {
                    // The catch covers textToSpeech already being null.
                    try {
                        ((AlarmService) ((TaskRunner) target).target).textToSpeech.shutdown();
                        ((AlarmService) ((TaskRunner) target).target).textToSpeech = null;
                    } catch (NullPointerException ignored) {
                    }
                    ((AlarmService) ((TaskRunner) target).target).onSpeechDone();
                    return;
                }

                // Speaking needs both a successful init and an engine still held by the service.
                if (status == android.speech.tts.TextToSpeech.SUCCESS
                        && ((AlarmService) ((TaskRunner) target).target).textToSpeech != null) {
                    ((AlarmService) ((TaskRunner) target).target).textToSpeech.setOnUtteranceProgressListener(new SpeechProgressListener(this));

                    Locale ttsLocale;
                    int langSetResult;
                    try {
                        // An empty language code is passed here, whereas the settings screen
                        // passes the code of its selected button.
                        ttsLocale = Utility.getTextToSpeechLocale(((AlarmService) ((TaskRunner) target).target), ((AlarmService) ((TaskRunner) target).target).textToSpeech, "");
                        langSetResult = ((AlarmService) ((TaskRunner) target).target).textToSpeech.setLanguage(ttsLocale);
                    } catch (IllegalArgumentException e) {
                        Logger2.log("AlarmService", "startTextToSpeech() - improper argument for setLanguage(), unable to speak time: " + e.getMessage());
                        // An illegal locale is reported as a general error, not as a language-pack
                        // error.
                        reportSpeechError("IllegalArgumentException", "illegal_argument_exception", false);

                        try {
                            ((AlarmService) ((TaskRunner) target).target).textToSpeech.shutdown();
                            ((AlarmService) ((TaskRunner) target).target).textToSpeech = null;
                        } catch (NullPointerException ignored) {
                        }
                        ((AlarmService) ((TaskRunner) target).target).onSpeechDone();

                        // In speech-only mode a failed speech falls back to music through
                        // sendPlayMessage unless the alarm has finished; every failure path below
                        // ends the same way.
                        if (((AlarmService) ((TaskRunner) target).target).speechOnly && !((AlarmService) ((TaskRunner) target).target).finished) {
                            MusicPlayer musicPlayer = ((AlarmService) ((TaskRunner) target).target).musicPlayer;
                            if (musicPlayer != null) {
                                musicPlayer.sendPlayMessage();
                            }
                        }

                        Utility.logMiscError(((AlarmService) ((TaskRunner) target).target), "alarm_service_tts_voice");
                        return;
                    } catch (NullPointerException e) {
                        // On a NullPointerException the engine is not shut down; only onSpeechDone
                        // runs before the music fallback.
                        Logger2.warn("AlarmService", "startTextToSpeech() - error trying to setLanguage(), unable to speak time: " + e.getMessage());
                        ((AlarmService) ((TaskRunner) target).target).onSpeechDone();

                        if (((AlarmService) ((TaskRunner) target).target).speechOnly && !((AlarmService) ((TaskRunner) target).target).finished) {
                            MusicPlayer musicPlayer = ((AlarmService) ((TaskRunner) target).target).musicPlayer;
                            if (musicPlayer != null) {
                                musicPlayer.sendPlayMessage();
                            }
                        }
                        return;
                    }

                    // -1 and -2 are TextToSpeech.LANG_MISSING_DATA and LANG_NOT_SUPPORTED,
                    // reported as language errors so the message points to a language pack.
                    if (langSetResult == -1 || langSetResult == -2) {
                        reportSpeechError("lang_missing_data or lang_not_supported", "lang_error", true);

                        try {
                            ((AlarmService) ((TaskRunner) target).target).textToSpeech.shutdown();
                            ((AlarmService) ((TaskRunner) target).target).textToSpeech = null;
                        } catch (NullPointerException ignored) {
                        }
                        ((AlarmService) ((TaskRunner) target).target).onSpeechDone();

                        if (((AlarmService) ((TaskRunner) target).target).speechOnly) {
                            if (!((AlarmService) ((TaskRunner) target).target).finished) {
                                MusicPlayer musicPlayer = ((AlarmService) ((TaskRunner) target).target).musicPlayer;
                                if (musicPlayer != null) {
                                    musicPlayer.sendPlayMessage();
                                }
                            }
                        }
                        return;
                    }

                    try {
                        // Any exception from here through speak, including a rate preference
                        // Float.valueOf cannot parse, lands in the outer catch, which releases the
                        // engine and falls back like the other failures.
                        Utility.setTextToSpeechVoice(((AlarmService) ((TaskRunner) target).target), ((AlarmService) ((TaskRunner) target).target).textToSpeech, "");

                        String speakRateStr = SettingsManager.getStringPref(((AlarmService) ((TaskRunner) target).target), "pref_general_SpeakRate");
                        // The rate is applied as parsed, where 1.0 is the engine's normal speed.
                        float speakRate = Float.valueOf(speakRateStr);
                        ((AlarmService) ((TaskRunner) target).target).textToSpeech.setSpeechRate(speakRate);

                        long currentTime = System.currentTimeMillis();
                        int elapsedTimeMinutes = 0;
                        // Elapsed minutes are computed only for keys containing "alarm_"; other
                        // keys speak with 0.
                        if (((AlarmService) ((TaskRunner) target).target).alarmKey.contains("alarm_")) {
                            // The flag passed to getElapsedMinutes is true only when the alarm is
                            // not speech-only and this option does not equal "1".
                            boolean silentElapsedTime = SettingsManager.getStringPref(((AlarmService) ((TaskRunner) target).target), "pref_general_speech_settings_elapsed_time_option").equals("1");
                            elapsedTimeMinutes = AlarmService.getElapsedMinutes(((AlarmService) ((TaskRunner) target).target), !((AlarmService) ((TaskRunner) target).target).speechOnly && !silentElapsedTime, currentTime);
                        }

                        String cachedWeatherTemperature = "";
                        // Weather comes only from the cache, in Celsius or Fahrenheit by
                        // useCelsius with a degree sign appended; with nothing cached the string
                        // stays empty, which the report below logs as a failure.
                        if (((AlarmService) ((TaskRunner) target).target).speakWeather) {
                            WeatherResponse weatherResponse = WeatherResponse.getCachedWeather(((AlarmService) ((TaskRunner) target).target).getApplicationContext(), true);
                            if (weatherResponse != null) {
                                cachedWeatherTemperature = (((AlarmService) ((TaskRunner) target).target).useCelsius ? weatherResponse.temperatureCelsius : weatherResponse.temperatureFahrenheit) + "°";
                            }
                        }

                        // The voice's locale can differ from the requested one, so the text is
                        // built and language is recorded from the voice's locale.
                        Locale voiceLocale = Utility.getVoiceLocale(((AlarmService) ((TaskRunner) target).target).textToSpeech, ttsLocale);
                        language = voiceLocale.getLanguage();

                        String speechText = Utility.getSpeakText(((AlarmService) ((TaskRunner) target).target), voiceLocale, AlarmService.getLabel(((AlarmService) ((TaskRunner) target).target)), cachedWeatherTemperature, currentTime, elapsedTimeMinutes, ((AlarmService) ((TaskRunner) target).target).alarmKey.contains("alarm_"), ((TaskRunner) target).flag, ((AlarmService) ((TaskRunner) target).target).speechOnly, false);

                        Bundle speechParams = new Bundle();
                        // Stream type 4 is AudioManager.STREAM_ALARM, so speech plays on the alarm
                        // stream; speak then uses queue mode 0, TextToSpeech.QUEUE_FLUSH, which
                        // drops anything still queued.
                        speechParams.putInt("streamType", 4);
                        speechParams.putFloat("volume", AlarmService.getSpeechVolume(((AlarmService) ((TaskRunner) target).target)));

                        // The current time in milliseconds gives the utterance id reported to the
                        // progress listener.
                        String utteranceId = "" + System.currentTimeMillis();
                        int speechResult = ((AlarmService) ((TaskRunner) target).target).textToSpeech.speak(speechText, 0, speechParams, utteranceId);
                        // -1 is TextToSpeech.ERROR; it is only logged, and the method carries on
                        // as if speech had started.
                        if (speechResult == -1) {
                            Utility.logMiscError(((AlarmService) ((TaskRunner) target).target), "alarm_service_tts_queue_error");
                        }

                        // The weather-placeholder report runs only for real, non-speech-only
                        // alarms whose key contains "alarm_".
                        if (((AlarmService) ((TaskRunner) target).target).preview || ((AlarmService) ((TaskRunner) target).target).speechOnly || !((AlarmService) ((TaskRunner) target).target).alarmKey.contains("alarm_")) {
                            return;
                        }

                        // Failures in this reporting step are ignored, since speech is already
                        // queued.
                        try {
                            String primarySpeechWithLabel = SettingsManager.getStringPref(((AlarmService) ((TaskRunner) target).target), "pref_general_speech_settings_primary_speech_with_label");
                            String primarySpeechNoLabel = SettingsManager.getStringPref(((AlarmService) ((TaskRunner) target).target), "pref_general_speech_settings_primary_speech_no_label");
                            String primarySpeech = primarySpeechWithLabel.trim();
                            // The no-label template replaces the labelled one only when the alarm
                            // label is blank and the no-label template is not.
                            if (AlarmService.getLabel(((AlarmService) ((TaskRunner) target).target)).trim().isEmpty() && !primarySpeechNoLabel.trim().isEmpty()) {
                                primarySpeech = primarySpeechNoLabel.trim();
                            }

                            // Report whether the weather placeholder could be filled in
                            if (primarySpeech.contains("$w")) {
                                // Success means the cached temperature string was non-blank when
                                // the text was built.
                                Bundle weatherBundle = Utility.createItemBundle(cachedWeatherTemperature.trim().isEmpty() ? "alarm_spoken_failure" : "alarm_spoken_success");
                                Utility.logEvent(((AlarmService) ((TaskRunner) target).target).analytics, "weather_retrieval", weatherBundle);
                            }
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                        // Reached for any failure while preparing or queuing speech; cleanup
                        // matches the other failure paths.
                        Logger2.warn("AlarmService", "onInit() - error trying to start text-to-speech (speakText): " + e.getMessage());
                        try {
                            ((AlarmService) ((TaskRunner) target).target).textToSpeech.shutdown();
                            ((AlarmService) ((TaskRunner) target).target).textToSpeech = null;
                        } catch (NullPointerException ignored) {
                        }
                        ((AlarmService) ((TaskRunner) target).target).onSpeechDone();

                        if (((AlarmService) ((TaskRunner) target).target).speechOnly && !((AlarmService) ((TaskRunner) target).target).finished) {
                            MusicPlayer musicPlayer = ((AlarmService) ((TaskRunner) target).target).musicPlayer;
                            if (musicPlayer != null) {
                                musicPlayer.sendPlayMessage();
                            }
                        }
                        return;
                    }
                } else {
                    // A failed init, or an engine the service no longer holds, is reported as
                    // "on_init" and cleaned up like the other failures.
                    reportSpeechError("onInit() status was not successful", "on_init", false);
                    try {
                        ((AlarmService) ((TaskRunner) target).target).textToSpeech.shutdown();
                        ((AlarmService) ((TaskRunner) target).target).textToSpeech = null;
                    } catch (NullPointerException ignored) {
                    }
                    ((AlarmService) ((TaskRunner) target).target).onSpeechDone();

                    if (((AlarmService) ((TaskRunner) target).target).speechOnly && !((AlarmService) ((TaskRunner) target).target).finished) {
                        MusicPlayer musicPlayer = ((AlarmService) ((TaskRunner) target).target).musicPlayer;
                        if (musicPlayer != null) {
                            musicPlayer.sendPlayMessage();
                            return;
                        }
                        return;
                    }
                    return;
                }
                break;

            // Settings-screen mode: speaks a sample so the language chosen on the activity can be
            // heard.
            default: {
                Locale ttsLocale;
                // Progress events go to an ActivityUtteranceListener of kind 2 rather than the
                // alarm's SpeechProgressListener.
                if (status == android.speech.tts.TextToSpeech.SUCCESS && ((SpeechLanguageSettingsActivity) target).tts != null) {
                    ((SpeechLanguageSettingsActivity) target).tts.setOnUtteranceProgressListener(new ActivityUtteranceListener(this, 2));

                    try {
                        RadioGroup radioGroup = ((SpeechLanguageSettingsActivity) target).findViewById(R.id.radioGroupSpeechLanguages);
                        int selectedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                        // With no radio button checked the code stays "0"; otherwise the checked
                        // button's tag supplies it.
                        String languageCode = "0";
                        if (selectedRadioButtonId != -1) {
                            RadioButton selectedRadioButton = ((SpeechLanguageSettingsActivity) target).findViewById(selectedRadioButtonId);
                            languageCode = (String) selectedRadioButton.getTag();
                        }
                        ttsLocale = Utility.getTextToSpeechLocale(((SpeechLanguageSettingsActivity) target), ((SpeechLanguageSettingsActivity) target).tts, languageCode);

                        int langSetResult = ((SpeechLanguageSettingsActivity) target).tts.setLanguage(ttsLocale);
                        // The language given to the constructor picks the voice; an empty one
                        // leaves the voice as setLanguage chose it.
                        if (!language.isEmpty()) {
                            Utility.setTextToSpeechVoice(((SpeechLanguageSettingsActivity) target), ((SpeechLanguageSettingsActivity) target).tts, language);
                        }

                        String speakRateStr = SettingsManager.getStringPref(((SpeechLanguageSettingsActivity) target), "pref_general_SpeakRate");
                        float speakRate = Float.valueOf(speakRateStr);
                        ((SpeechLanguageSettingsActivity) target).tts.setSpeechRate(speakRate);

                        // The unsupported-language check comes after the rate is set; on failure
                        // the activity's engine is shut down and cleared and nothing is spoken,
                        // with no message shown.
                        if (langSetResult == -1 || langSetResult == -2) {
                            try {
                                ((SpeechLanguageSettingsActivity) target).tts.shutdown();
                            } catch (Exception ignored) {
                                return;
                            }
                            try {
                                ((SpeechLanguageSettingsActivity) target).tts = null;
                            } catch (Exception ignored) {
                            }
                            return;
                        }
                    } catch (Exception e) {
                        // Any exception while preparing, such as a missing radio group or an
                        // unparsable rate, releases the engine the same way; if shutdown itself
                        // throws, the method returns with tts still set.
                        try {
                            ((SpeechLanguageSettingsActivity) target).tts.shutdown();
                        } catch (Exception ignored) {
                            return;
                        }
                        try {
                            ((SpeechLanguageSettingsActivity) target).tts = null;
                        } catch (Exception ignored) {
                        }
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putInt("streamType", 4);

                    // The sample is the default no-label speech string with "$t" replaced by the
                    // current time, formatted for the voice's locale and the device's 12- or
                    // 24-hour setting.
                    boolean useTwelveHourFormat = Utility.useTwelveHourFormat(((SpeechLanguageSettingsActivity) target));
                    String checkTime = TextFitter.formatTime(Utility.getVoiceLocale(((SpeechLanguageSettingsActivity) target).tts, ttsLocale), System.currentTimeMillis(), useTwelveHourFormat);

                    String defaultSpeech = ((SpeechLanguageSettingsActivity) target).getString(R.string.speech_settings_default_primary_speech_no_label);
                    String defaultText = defaultSpeech.replace("$t", checkTime);

                    String utteranceId = "" + System.currentTimeMillis();
                    ((SpeechLanguageSettingsActivity) target).tts.speak(defaultText, 0, bundle, utteranceId);
                    return;
                }

                // Reached when init failed or the activity no longer holds an engine: the engine
                // is released and nothing is spoken.
                try {
                    ((SpeechLanguageSettingsActivity) target).tts.shutdown();
                } catch (Exception ignored) {
                    return;
                }
                try {
                    ((SpeechLanguageSettingsActivity) target).tts = null;
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }
}
