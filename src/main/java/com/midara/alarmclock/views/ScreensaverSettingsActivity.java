package com.midara.alarmclock.views;

import app.listeners.ThemedBaseActivity;

/**
 * The screensaver settings screen: its brightness bar saves pref_widget_screensaverBrightness
 * through BrightnessSeekListener. The screen's own layout is not part of this build.
 */
public class ScreensaverSettingsActivity extends ThemedBaseActivity {
}
