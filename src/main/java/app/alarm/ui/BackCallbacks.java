/*
 * Static helpers that get an activity's back-invoked dispatcher and register or unregister a
 * MusicPlayer on it. Registration wraps the player in a BackCallbackAdapter and returns that
 * adapter. Unregistration removes whatever BackInvokedCompat.getCallback returns for the object it
 * is given.
 */
package app.alarm.ui;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

import apicompat.BackInvokedCompat;
import callbacks.BackCallbackAdapter;

public abstract class BackCallbacks {
    public static OnBackInvokedDispatcher getBackDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback registerBackCallback(
            Object dispatcher,
            MusicPlayer callback
    ) {
        Objects.requireNonNull(callback);
        // The dispatcher is typed Object, so anything that is not an OnBackInvokedDispatcher fails
        // here with ClassCastException.
        OnBackInvokedDispatcher backDispatcher = (OnBackInvokedDispatcher) dispatcher;

        BackCallbackAdapter wrapper =
                new BackCallbackAdapter(callback, 1);

        BackInvokedCompat.registerCallback(backDispatcher, wrapper);

        return wrapper;
    }

    public static void unregisterBackCallback(Object dispatcher, Object callback) {
        OnBackInvokedDispatcher backDispatcher = (OnBackInvokedDispatcher) dispatcher;
        OnBackInvokedCallback wrapper = BackInvokedCompat.getCallback(callback);

        backDispatcher.unregisterOnBackInvokedCallback(wrapper);
    }
}
