package app.alarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.common.AlarmHolder;

/**
 * Writes an alarm (mode 0) or a timer (mode 1) that is already in the store's memory to disk: its
 * values go to its own preferences file, as strings like every stored value, and the store's key
 * set becomes the alarm or timer list of the global preferences.
 */
public final class TimerSaveTask extends AsyncTask<Void, Void, Void> {

    public final AlarmHolder store;

    public final Set keys;

    public final Object key;

    public final Map values;

    public final int mode;

    public TimerSaveTask(AlarmHolder store, Set keys, Object key, Map values, int mode) {
        this.store = store;
        this.keys = keys;
        this.key = key;
        this.values = values;
        this.mode = mode;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Context context;
        Object lock;
        SharedPreferences globalPreferences;
        String listName;
        if (mode == 0) {
            context = ((AlarmStore) store).context;
            lock = AlarmStore.lock;
            globalPreferences = AlarmStore.globalPreferences;
            listName = "alarmList";
        } else {
            context = ((TimerManager) store).context;
            lock = TimerManager.lock;
            globalPreferences = TimerManager.prefs;
            listName = "timerList";
        }

        // The key set is a live view of the store's map and the values may still change, so both
        // are copied under the store's lock before anything is written.
        Set list = new HashSet();
        Map fields = new HashMap();
        synchronized (lock) {
            Iterator iter = keys.iterator();
            while (iter.hasNext()) {
                list.add(iter.next().toString());
            }
            fields.putAll(values);
        }

        SharedPreferences.Editor editor = context.createDeviceProtectedStorageContext().
                getSharedPreferences(key.toString(), Context.MODE_PRIVATE).edit();
        Iterator iter = fields.keySet().iterator();
        while (iter.hasNext()) {
            Object field = iter.next();
            editor.putString(field.toString(), String.valueOf(fields.get(field)));
        }
        editor.apply();

        globalPreferences.edit().putStringSet(listName, list).apply();
        return null;
    }
}
