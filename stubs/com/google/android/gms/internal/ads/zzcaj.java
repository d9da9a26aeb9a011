package com.google.android.gms.internal.ads;

import android.view.View;
import android.view.ViewTreeObserver;

/** Smallest stand-in for a Google Mobile Ads internal view-tree helper (play-services-ads is not served). */
public class zzcaj {
    /** Adds the global layout listener to the view's tree observer while it is alive. */
    public static void zza(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(listener);
        }
    }
}
