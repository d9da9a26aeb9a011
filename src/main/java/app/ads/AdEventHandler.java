/*
 * Shows each non-null ad event's message to the user through the static DialogUtils.showMessage,
 * passing true for both flags.
 */
package app.ads;

import android.content.Context;

import app.ads.client.AdRequestEvent;
import app.ads.client.AdEventListener;

public final class AdEventHandler extends AdEventListener {
    public final Context context;
    public final DialogUtils adsManager;

    public AdEventHandler(DialogUtils instance, Context context) {
        this.context = context;
        adsManager = instance;
    }

    @Override
    public final void onAdEvent(AdRequestEvent event) {
        if (event == null)
            return;

        // Throws NullPointerException here if adsManager is null, before any message is shown.
        adsManager.getClass();
        DialogUtils.showMessage(context, event.message, true, true);
    }
}
