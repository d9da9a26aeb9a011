package com.midara.alarmclock.views;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.midara.alarmclock.R;

import app.alarm.SettingsManager;
import app.listeners.RadioChangeHandler;
import app.listeners.ThemedBaseActivity;

/**
 * The header image picker. RadioChangeHandler sets selectedTheme (0 for none, 1 to 5) from the
 * checked radio button and asks for a preview; saving stores it as pref_general_HeaderImage, which
 * the screens' toolbars show when they open again.
 */
public class ThemePickerActivity extends ThemedBaseActivity {
    public static final int[] THEME_BUTTONS = {R.id.radioButtonThemeNone, R.id.radioButtonTheme1, R.id.radioButtonTheme2, R.id.radioButtonTheme3, R.id.radioButtonTheme4, R.id.radioButtonTheme5};
    public static final int[] THEME_IMAGES = {0, R.drawable.background_main_1, R.drawable.background_main_2, R.drawable.background_main_3, R.drawable.background_main_4, R.drawable.background_main_5};
    public int selectedTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeAndLayout(R.layout.activity_theme_picker, R.id.toolbarThemePicker, true);
        selectedTheme = Integer.parseInt(SettingsManager.getStringPref(this, "pref_general_HeaderImage"));
        RadioGroup themes = findViewById(R.id.radioGroupThemePicker);
        themes.check(THEME_BUTTONS[selectedTheme]);
        themes.setOnCheckedChangeListener(new RadioChangeHandler(this, 4));
        applyThemePreview();
        findViewById(R.id.buttonThemePickerSave).setOnClickListener(view -> {
            SettingsManager.getPreferences(this).edit().putString("pref_general_HeaderImage", String.valueOf(selectedTheme)).apply();
            finish();
        });
    }

    /** Shows selectedTheme on the screen's preview. */
    public final void applyThemePreview() {
        ((ImageView) findViewById(R.id.imageViewThemePreview)).setImageResource(THEME_IMAGES[selectedTheme]);
    }
}
