package androidx.lifecycle;

import java.util.HashSet;

import app.alarm.AlarmStore;

/**
 * App code that the shrinker filed under a library package: turns the alarms selected in the alarm
 * list on or off, off the UI thread, as the row switch does for one alarm. Kind 3 is the only kind
 * the app creates.
 */
public final class n0_2 implements Runnable {
    public final AlarmStore store;
    public final HashSet alarmKeys;
    public final boolean activate;

    public n0_2(AlarmStore store, HashSet alarmKeys, boolean activate, int kind) {
        this.store = store;
        this.alarmKeys = alarmKeys;
        this.activate = activate;
    }

    @Override
    public void run() {
        for (Object key : alarmKeys) {
            String alarmKey = (String) key;
            boolean isActive = Boolean.valueOf(AlarmStore.getAlarmField(alarmKey, "isActive"));
            // Alarms already in the wanted state are left alone.
            if (activate && !isActive) {
                store.enableAlarm(alarmKey, true, false, true);
            } else if (!activate && isActive) {
                store.disableAlarm(alarmKey, true, true);
            }
        }
    }
}
