/*
 * Runs when a ReadyListener fires and restores the activity's appcompat state into its
 * RemoteConfig.
 */
package app.alarm.ui;

import lifecycle.ReadyListener;

public final class StateSaveCallback implements ReadyListener {
    public final ThemedActivity activity;

    public StateSaveCallback(ThemedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReady() {
        ThemedActivity themedActivity = this.activity;
        RemoteConfig config = themedActivity.getRemoteConfig();
        config.prepare();
        // prepare must run first. The bundle saved under androidx:appcompat is consumed, so it is
        // handed over only once.
        config.restoreState(themedActivity.savedStateController.registry.consumeRestoredState("androidx:appcompat"));
    }
}
