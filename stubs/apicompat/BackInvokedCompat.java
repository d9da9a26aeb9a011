package apicompat;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/** Stands in for appcompat 1.6's Api33Impl helpers under a shrunk name. */
public final class BackInvokedCompat {
    public static void registerCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    public static OnBackInvokedCallback getCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }
}
