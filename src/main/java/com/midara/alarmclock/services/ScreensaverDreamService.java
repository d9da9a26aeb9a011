package com.midara.alarmclock.services;

import android.service.dreams.DreamService;

import app.alarm.ui2.ScreensaverView;

/**
 * The clock screensaver as a system daydream. TaskRunnable 10 refreshes its screensaverView; the
 * dream's own set-up of that view is not part of this build.
 */
public class ScreensaverDreamService extends DreamService {
    public ScreensaverView screensaverView;
}
