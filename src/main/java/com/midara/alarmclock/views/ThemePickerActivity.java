package com.midara.alarmclock.views;

import app.listeners.ThemedBaseActivity;

/**
 * The theme picker. RadioChangeHandler sets selectedTheme (0 to 5) from the checked radio button
 * and asks for a preview; the screen's own layout is not part of this build.
 */
public class ThemePickerActivity extends ThemedBaseActivity {
    public int selectedTheme;

    /** Shows selectedTheme on the screen's preview. */
    public final void applyThemePreview() {
    }
}
