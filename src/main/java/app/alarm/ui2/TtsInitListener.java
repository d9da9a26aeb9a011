/*
 * Receives the text-to-speech engine's start-up result for one of two screens, chosen by kind at
 * construction. Kind 0 serves CustomSpeakTestPreference, reached through a
 * DispatchingClickListener. On success it sets the language, voice and rate and speaks a sample
 * time with a dummy temperature on the alarm stream; otherwise it shows an error, marks the test
 * finished and shuts the engine down. Any other kind serves SpeechLanguageSettingsActivity. It
 * lists the engine's languages and offline voices that match the user's language, or shows an
 * error message.
 */
package app.alarm.ui2;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import com.midara.alarmclock.R;
import com.midara.alarmclock.utils.CustomSpeakTestPreference;
import com.midara.alarmclock.views.SpeechLanguageSettingsActivity;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

import alarm.listeners.ActivityUtteranceListener;
import app.alarm.SettingsManager;
import app.alarm.ui.DispatchingClickListener;
import app.compat.Utility;
import app.logging.Logger2;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final int kind;
    /**
     * Cast according to kind in onInit, so a mismatched target and kind throw ClassCastException.
     */
    public final Object target;

    public TtsInitListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onInit(int status) {
        switch (kind) {
        case 0: {
            CustomSpeakTestPreference pref = (CustomSpeakTestPreference) ((DispatchingClickListener) target).target;
            // A null engine takes the failure branch even when status is SUCCESS.
            if (status == TextToSpeech.SUCCESS && pref.textToSpeech != null) {

                // The utterance listener is attached before speak, so it is in place for the
                // sample's progress callbacks.
                pref.textToSpeech.setOnUtteranceProgressListener(new ActivityUtteranceListener(this, 1));
                Locale locale = null;
                int langAvail = TextToSpeech.LANG_NOT_SUPPORTED;
                boolean localeFailed = false;
                // Any exception here, including a speak-rate preference that is not a number,
                // shows the general error, skips speaking and falls through to shutdown.
                try {
                    locale = Utility.getTextToSpeechLocale(pref.getContext(), pref.textToSpeech, "");
                    langAvail = pref.textToSpeech.setLanguage(locale);   

                    Utility.setTextToSpeechVoice(pref.getContext(), pref.textToSpeech, "");

                    String rateStr = SettingsManager.getStringPref(pref.getContext(), "pref_general_SpeakRate");
                    float rate = Float.valueOf(rateStr);
                    pref.textToSpeech.setSpeechRate(rate);
                } catch (Exception e) {
                    Logger2.logWarning("CustomSpeakTestPreference", "onInit() - error trying to set the tts' locale: " + e.getMessage());
                    CustomSpeakTestPreference.showError(pref, false);
                    CustomSpeakTestPreference.setFinished(pref, true);
                    localeFailed = true;
                }

                if (!localeFailed) {
                    // Missing data or an unsupported language is reported with showError(pref,
                    // true); engine and setup failures pass false.
                    if (langAvail == TextToSpeech.LANG_MISSING_DATA || langAvail == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Logger2.logWarning("CustomSpeakTestPreference", "onInit() - lang_missing_data or lang_not_supported");
                        CustomSpeakTestPreference.showError(pref, true);
                        CustomSpeakTestPreference.setFinished(pref, true);
                    } else {
                        // Build the text in the locale of the engine's voice.
                        locale = Utility.getVoiceLocale(pref.textToSpeech, locale);

                        // Routes the sample through the alarm stream, so the test plays at the
                        // alarm volume.
                        Bundle params = new Bundle();
                        params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_ALARM);

                        // Make a dummy temperature.
                        String unitString = SettingsManager.getStringPref(pref.getContext(), "pref_general_WeatherUnit");
                        // Unit "0" gives "20°"; any other unit gives "70°".
                        String temperature = "70";
                        if (unitString.equals("0")) {
                            temperature = "20";
                        }
                        temperature += "°";

                        Context context = pref.getContext();
                        String time = Utility.getSpeakText(pref.getContext(), locale, context.getString(R.string.speak_time_test_label), temperature, System.currentTimeMillis(), 10, true, false, false, true);
                        // The current time in milliseconds, as a string, serves as the utterance
                        // id.
                        String utteranceId = System.currentTimeMillis() + "";

                        pref.textToSpeech.speak(time, TextToSpeech.QUEUE_FLUSH, params, utteranceId);
                        // Returning here keeps the engine alive for the utterance; every failure
                        // path falls through to shutdown below.
                        return;
                    }
                }
            } else {
                Logger2.logWarning("CustomSpeakTestPreference", "onInit() - failed to initialized text-to-speech engine");
                CustomSpeakTestPreference.showError(pref, false);
                CustomSpeakTestPreference.setFinished(pref, true);
            }

            // If we get here, the initialization failed.
            try {
                // Wrapped in try because textToSpeech may be null here; the NullPointerException
                // is then swallowed and the field stays null.
                pref.textToSpeech.shutdown();
                pref.textToSpeech = null;
            } catch (Exception e) {
                // Ignore.
            }

            return;
        }
    
        case 1:
        default:
            if (status == TextToSpeech.SUCCESS) {
                try {
                    Locale locale = Utility.getSupportedLocaleForUser(((SpeechLanguageSettingsActivity) target));
                    // Asks for the engine locale that matches the user's supported locale string,
                    // such as "en_US".
                    Locale ttsLocale = Utility.getTextToSpeechLocale(((SpeechLanguageSettingsActivity) target), ((SpeechLanguageSettingsActivity) target).tts, locale.toString());
                    int langAvail = ((SpeechLanguageSettingsActivity) target).tts.setLanguage(ttsLocale);
                    if (langAvail == TextToSpeech.LANG_MISSING_DATA || langAvail == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Logger2.logWarning("SpeechLanguageSettingsActivity", "onInit() - lang_missing_data or lang_not_supported");
                        SpeechLanguageSettingsActivity.stopLoading(((SpeechLanguageSettingsActivity) target));

                        // Language is not available.
                        String msg = ((SpeechLanguageSettingsActivity) target).getString(R.string.speak_time_error_language_pack, locale.getDisplayLanguage(locale).toUpperCase());
                        String resolution = ((SpeechLanguageSettingsActivity) target).getString(R.string.speak_time_error_language_pack_resolution);
                        // The message names the language in the user's locale, uppercased (e.g.
                        // "ENGLISH"), and adds the resolution text after a blank line.
                        SpeechLanguageSettingsActivity.showError(((SpeechLanguageSettingsActivity) target), msg + "\n\n" + resolution);
                        return;
                    }

                    Set<Locale> locales = ((SpeechLanguageSettingsActivity) target).tts.getAvailableLanguages();
                    ((SpeechLanguageSettingsActivity) target).defaultVoice = ((SpeechLanguageSettingsActivity) target).tts.getVoice();

                    // With no available languages or no current voice, the screen gets empty lists
                    // rather than an error.
                    if (locales == null || locales.isEmpty() || ((SpeechLanguageSettingsActivity) target).defaultVoice == null) {
                        Logger2.logWarning("SpeechLanguageSettingsActivity", "onInit() - no available languages");
                        SpeechLanguageSettingsActivity.stopLoading(((SpeechLanguageSettingsActivity) target));
                        SpeechLanguageSettingsActivity.showLanguages(((SpeechLanguageSettingsActivity) target), new LinkedHashMap<>(), new HashSet<>());
                        return;
                    }

                    // Populate list of languages.
                    TreeMap<String, String> names = new TreeMap<>();
                    // A locale is kept when its two-letter or three-letter language code matches
                    // the user's, so other languages are never listed.
                    for (Locale loc : locales) {
                        if (loc.getLanguage().equals(locale.getLanguage()) || loc.getISO3Language().equals(locale.getISO3Language())) {
                            String country = loc.getDisplayCountry(locale);
                            if (country != null && !country.isEmpty()) {
                                country = " (" + country + ")";
                            } else {
                                country = "";
                            }

                            // The TreeMap sorts entries by display name, so "English (United
                            // Kingdom)" maps to "en_GB". When two locales share a display name,
                            // only the later one is kept.
                            names.put(loc.getDisplayLanguage(locale) + country, loc.toString());
                        }
                    }

                    Set<Voice> voices = ((SpeechLanguageSettingsActivity) target).tts.getVoices();
                    HashSet<Voice> v2s = new HashSet<>();
                    String defaultEngine = ((SpeechLanguageSettingsActivity) target).getEnginePackageName(((SpeechLanguageSettingsActivity) target).tts);
                    for (Voice v : voices) {
                        // Voices that need a network connection are left out, as are voices in
                        // other languages.
                        if (!v.isNetworkConnectionRequired() && (v.getLocale().getLanguage().equals(locale.getLanguage()) || v.getLocale().getISO3Language().equals(locale.getISO3Language()))) {
                            // Skip the Google engine's "-language" voices and the Samsung engine's "-default" voices.
                            if (("com.google.android.tts".equals(defaultEngine)
                                && (v.getLocale().getLanguage() + "-" + v.getLocale().getCountry() + "-language").equals(v.getName()))
                                || ("com.samsung.SMT".equals(defaultEngine) && v.getName().endsWith("-default"))
                            ) {
                                // Skip the voice.
                                continue;
                            }

                            // The set drops duplicate voices and keeps no order.
                            v2s.add(v);
                        }
                    }

                    SpeechLanguageSettingsActivity.stopLoading(((SpeechLanguageSettingsActivity) target));
                    SpeechLanguageSettingsActivity.showLanguages(((SpeechLanguageSettingsActivity) target), names, v2s);
                } catch (Exception e) {
                    // Any exception on the success path, for example from getISO3Language or from
                    // iterating the voice set, ends loading and shows empty lists instead of an
                    // error.
                    SpeechLanguageSettingsActivity.stopLoading(((SpeechLanguageSettingsActivity) target));
                    SpeechLanguageSettingsActivity.showLanguages(((SpeechLanguageSettingsActivity) target), new LinkedHashMap<>(), new HashSet<>());
                }
            } else {
                // If we get here, the initialization failed.
                Logger2.logWarning("SpeechLanguageSettingsActivity", "onInit() - failed to initialized text-to-speech engine");
                String defaultEngine = null;
                try {
                    // A throw here leaves defaultEngine null, which selects the longer message
                    // below.
                    defaultEngine = ((SpeechLanguageSettingsActivity) target).tts.getDefaultEngine();
                } catch (Exception e) {
                    // Ignore.
                }

                String msg = null;
                // With no default engine, the message joins the error, its resolution and an
                // engine recommendation, separated by blank lines. When an engine exists but
                // failed to start, only the generic error is shown.
                if (defaultEngine == null || defaultEngine.isEmpty()) {
                    msg = ((SpeechLanguageSettingsActivity) target).getString(R.string.speak_time_error_tts);
                    msg += "\n\n";
                    msg += ((SpeechLanguageSettingsActivity) target).getString(R.string.speak_time_error_tts_resolution);
                    msg += "\n\n";
                    msg += ((SpeechLanguageSettingsActivity) target).getString(R.string.settings_general_speak_engine_recommendation);
                } else {
                    msg = ((SpeechLanguageSettingsActivity) target).getString(R.string.generic_error_message);
                }

                // Loading is stopped before showing results or an error, as on every other path of
                // this kind.
                SpeechLanguageSettingsActivity.stopLoading(((SpeechLanguageSettingsActivity) target));
                SpeechLanguageSettingsActivity.showError(((SpeechLanguageSettingsActivity) target), msg);
            }
        }
    }
}
