package com.midara.alarmclock.views;

import app.listeners.ThemedBaseActivity;

/**
 * The app language picker. Choosing a language opens PickLanguageCountryActivity for it; the
 * list itself is not part of this build.
 */
public class PickLanguageActivity extends ThemedBaseActivity {
}
