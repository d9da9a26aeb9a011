/*
 * Attaches change listeners to the preference files named by a flag-supplied map, at most one per
 * file name, and records each parsed map so the listeners can tell which key changes count.
 * registerListeners does nothing while flag zzkm is false; otherwise it parses zzkr into file
 * names mapped to key sets.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.internal.ads.zzbcl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.ads.internal.AppGlobals;

/**
 * Registers a preference change listener for every preference file named in the flag-provided key map.
 */
public final class PrefListenerRegistry {

    public final Context context;
    /**
     * Maps each file name to its listener. Repeated calls skip names already present here, and the
     * map keeps each listener strongly referenced, since SharedPreferences holds listeners only
     * weakly.
     */
    public final HashMap listeners;
    /**
     * One PrefKeyMap is appended per call that passes the flag check, even when every file was
     * already registered.
     */
    public final ArrayList entries;

    public PrefListenerRegistry(Context context) {
        this.context = context;
        this.listeners = new HashMap();
        this.entries = new ArrayList();
    }

    public final void registerListeners() {
        client.ClientSettings flagSettings = client.ClientSettings.instance;


        if ((!(Boolean) flagSettings.flags.zza(zzbcl.zzkm )) ) {

            return;
        }



        DialogUtils dialogUtils = AppGlobals.instance.dialogUtils;

        HashMap prefKeyMap = DialogUtils.parsePrefKeyMap((String) flagSettings.flags.zza( zzbcl.zzkr ));
        Set entrySet = prefKeyMap.keySet();
        Iterator iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            String prefName = (String) iterator.next();
            PrefListenerRegistry listenerHolder = this;
            synchronized (listenerHolder) {
                if (((HashMap) listenerHolder.listeners).containsKey(prefName)) continue;

                SharedPreferences pref;
                // The name "__default__" selects the app's default preferences; any other name
                // opens that file in private mode (0).
                if ( Objects.equals(prefName, "__default__")) {
                    pref = PreferenceManager.getDefaultSharedPreferences(listenerHolder.context);
                }
                else {
                    Context context2 = listenerHolder.context;
                    pref = context2.getSharedPreferences(prefName, 0);
                }


                PrefChangeListener listener = new PrefChangeListener(listenerHolder, prefName);

                Map prefListeners = listenerHolder.listeners;
                prefListeners.put(prefName, listener);

                pref.registerOnSharedPreferenceChangeListener( listener);
            }
        }

        // The map is recorded only after all listeners are registered, so a change arriving in
        // between matches none of its keys.
        PrefKeyMap prefKeyMap2 = new PrefKeyMap(prefKeyMap);


        synchronized (this) {
            (this.entries).add(prefKeyMap2);
        }




    }


}
