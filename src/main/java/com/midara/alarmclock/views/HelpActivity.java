package com.midara.alarmclock.views;

import app.listeners.ThemedBaseActivity;

/**
 * The help screen. The intent action picks the topic ("actionDismissSnoozeMethods",
 * "actionMaydayMode", "actionBatteryOptimizersInitial"); the screen's own layout is not part of
 * this build.
 */
public class HelpActivity extends ThemedBaseActivity {

    /** Shows the topic's views again (HelpClickListener 1); they are not part of this build. */
    public final void refreshViews(boolean animate) {
    }
}
