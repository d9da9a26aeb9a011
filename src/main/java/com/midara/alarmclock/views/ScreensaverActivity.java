package com.midara.alarmclock.views;

import app.listeners.ThemedBaseActivity;

/**
 * The full-screen clock opened from the clock tab. Its own layout is not part of this build.
 */
public class ScreensaverActivity extends ThemedBaseActivity {
}
