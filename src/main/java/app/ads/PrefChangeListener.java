/*
 * Listens to one preference file named by key. On each change it scans the owner's recorded key
 * maps, and every map that lists the changed key for this file triggers d(false) on the ads
 * state's zzi() result.
 */
package app.ads;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.ads.internal.AppGlobals;

public final class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final PrefListenerRegistry owner;
    public final String key;

    public PrefChangeListener(PrefListenerRegistry owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        PrefListenerRegistry listener = owner;
        // Locks the owner, the same monitor registerListeners holds while appending to entries, so
        // the scan never overlaps an append.
        synchronized (listener) {

            Iterator<PrefKeyMap> iterator = ((ArrayList) listener.entries).iterator();
            while (iterator.hasNext()) {
                PrefKeyMap item = (PrefKeyMap) iterator.next();
                String prefPrefs = this.key;
                Map resultMap = (Map) item.keysByPref;
                // The field key names the file, and the parameter key names the changed entry. For
                // example, a map {"__default__": {"volume"}} matches only a "volume" change in the
                // default file. Several matching maps mean several calls.
                if (resultMap.containsKey(prefPrefs) && ((Set) resultMap.get(prefPrefs)).contains(key)) {
                    ((n0_2) AppGlobals.instance.adsState.zzi()).d(false);
                }
            }
        }
    }



}
