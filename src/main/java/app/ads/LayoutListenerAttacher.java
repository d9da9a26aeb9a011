/*
 * Registers the global layout listener at most once per instance: on the tree observer of the
 * activity window's decor view when an activity, window and decor view are all present, and
 * through zzcaj.zza with the root view in every case.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.internal.ads.zzcaj;

public final class LayoutListenerAttacher {
    public final View rootView;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public Activity activity;
    public boolean shown = false;
    public boolean ready = false;
    public boolean attached = false;

    public LayoutListenerAttacher(Activity activity, View targetView,
            ViewTreeObserver.OnGlobalLayoutListener listener) {
        this.activity = activity;
        this.rootView = targetView;
        this.layoutListener = listener;
    }

    public final void attach() {
        // Guarded by attached, so repeated calls never add the listener twice.
        if (!this.attached) {
            if (this.activity != null) {
                var window = this.activity.getWindow();
                ViewTreeObserver observer = null;
                
                if (window != null) {
                    var decorView = window.getDecorView();
                    if (decorView != null) {
                        observer = decorView.getViewTreeObserver();
                    }
                }
                
                if (observer != null) {
                    observer.addOnGlobalLayoutListener(this.layoutListener);
                }
            }
            
            // Runs even when the activity is null or has no window or decor view, and attached is
            // set only after both registrations.
            zzcaj.zza(this.rootView, this.layoutListener);
            this.attached = true;
        }
    }
}
