package android.support.v4.view;

import android.view.View;

/**
 * Stands in for the old support library's ViewCompat (com.android.support is not served), for the
 * one call GraphView 4.2.2 makes: it hands on to the platform's View method.
 */
public final class ViewCompat {
    private ViewCompat() {
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
