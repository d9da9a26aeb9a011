package app.toast;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Stands in for SafeToastContext of the toastcompat library (not served): the context given to a
 * toast's view on Android 7.1. Here it only wraps the context it is made from.
 */
public final class ToastListener extends ContextWrapper {

    public ToastListener(Context base) {
        super(base);
    }
}
