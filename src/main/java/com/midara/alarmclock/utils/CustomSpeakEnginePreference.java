/*
 * Asks the package manager for the installed text-to-speech services on each click and builds
 * parallel value and name arrays from them. It then shows a single-choice dialog with the stored
 * engine checked. The summary comes from a separately stored display name, so showing it needs no
 * package query.
 */
package com.midara.alarmclock.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.Preference;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;

import com.midara.alarmclock.R;

import java.util.List;

import app.alarm.SettingsManager;
import app.alarm.ui2.DialogClickListener;

/**
 * The speech engine setting: a list of the device's engines after the default one (""). The
 * choice (DialogClickListener kind 1) stores pref_general_SpeakEngine and its summary.
 */
public class CustomSpeakEnginePreference extends Preference {

    public CustomSpeakEnginePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getSummary() {
        String name = SettingsManager.getStringPref(getContext(), "pref_general_SpeakEngineSummary");
        // An empty stored name stands for the default engine and shows that entry's string.
        return name.isEmpty() ? getContext().getString(R.string.settings_general_speak_engine_default) : name;
    }

    @Override
    protected void onClick() {
        List<ResolveInfo> engines = getContext().getPackageManager().queryIntentServices(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), 0);
        // One extra slot holds the default entry at index 0: with two engines installed both
        // arrays have length 3, and the engines sit at 1 and 2.
        String[] values = new String[engines.size() + 1];
        String[] names = new String[engines.size() + 1];
        values[0] = "";
        names[0] = getContext().getString(R.string.settings_general_speak_engine_default);
        for (int i = 0; i < engines.size(); i++) {
            values[i + 1] = engines.get(i).serviceInfo.packageName;
            names[i + 1] = engines.get(i).loadLabel(getContext().getPackageManager()).toString();
        }
        // indexOf gives -1 when the stored package is not among the installed engines, for example
        // after an uninstall, and a checked index of -1 shows no item selected.
        int checked = java.util.Arrays.asList(values).indexOf(SettingsManager.getStringPref(getContext(), "pref_general_SpeakEngine"));
        new AlertDialog.Builder(getContext(), SettingsManager.getDialogTheme(getContext()))
                .setTitle(getTitle())
                .setSingleChoiceItems(names, checked, new DialogClickListener(this, values, names, 1))
                .show();
    }
}
