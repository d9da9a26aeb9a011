package com.midara.alarmclock.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;
import android.view.View;

import com.midara.alarmclock.R;

import app.ads.internal.TaskRunner;
import app.alarm.ui.DispatchingClickListener;
import app.alarm.ui2.ToastUtils;

/**
 * The speech test setting. Its test button (DispatchingClickListener kind 6) builds textToSpeech,
 * and TtsInitListener kind 0 speaks a sample or reports the error.
 */
public class CustomSpeakTestPreference extends Preference {
    public static int testCount;
    public TextToSpeech textToSpeech;
    public View testButton;

    public CustomSpeakTestPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_custom_speak_test);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        testButton = view.findViewById(R.id.buttonSpeakTestPreference);
        testButton.setOnClickListener(new DispatchingClickListener(this, 6));
    }

    /**
     * Enables the test button once a test has finished and disables it while one runs. The
     * callers run off the main thread, so TaskRunner 5 does it there.
     */
    public static void setFinished(CustomSpeakTestPreference preference, boolean finished) {
        new Handler(Looper.getMainLooper()).post(new TaskRunner(5, preference, finished));
    }

    /** languageError: the voice data for the language is missing or not supported. */
    public static void showError(final CustomSpeakTestPreference preference, final boolean languageError) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context context = preference.getContext();
                ToastUtils.showErrorToast(context, context.getString(languageError ? R.string.speak_time_error_language_pack_resolution : R.string.speak_time_error_tts), true);
            }
        });
    }
}
