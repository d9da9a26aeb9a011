package com.midara.alarmclock.views;

import app.listeners.ThemedBaseActivity;

/**
 * The time zone picker opened from the clock tab. Naming a chosen zone (DialogClickListener kind
 * 2) stores it and finishes the screen; the list itself is not part of this build.
 */
public class AddTimeZoneActivity extends ThemedBaseActivity {
}
