/*
 * Keeps the owner's cachedValue in step with a consent preference by rereading it from
 * ConsentPreferences whenever shared preferences change.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import app.consent.ConsentPreferences;

public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public PrefsChangeListener(DialogUtils a, Context b, String c) {
        owner = a;
        context = b;
        prefKey = c;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key argument is ignored, so any preference change rereads prefKey, even an unrelated
        // one.
        owner.cachedValue.set(ConsentPreferences.readValue(context, prefKey));
    }

    public final Context context;
    public final String prefKey;
    public final DialogUtils owner;

}
