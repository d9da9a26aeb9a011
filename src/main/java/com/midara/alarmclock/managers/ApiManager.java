package com.midara.alarmclock.managers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service that handles intents on a worker thread (BackgroundTask 2 calls handleIntent there).
 * Nothing in this build starts it or says what its intents carry.
 */
public class ApiManager extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called on a worker thread with the intent and its action; no action is known yet. */
    public void handleIntent(Intent intent, String action) {
    }
}
