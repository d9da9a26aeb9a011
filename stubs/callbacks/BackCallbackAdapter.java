package callbacks;

import android.window.OnBackInvokedCallback;

import app.alarm.ui.MusicPlayer;

/** Stands in for appcompat 1.6's back-callback lambda under its shrunk name: a back gesture is the delegate's back press. */
public final class BackCallbackAdapter implements OnBackInvokedCallback {
    private final MusicPlayer delegate;

    public BackCallbackAdapter(MusicPlayer delegate, int kind) {
        this.delegate = delegate;
    }

    @Override
    public void onBackInvoked() {
        delegate.onBackPressed();
    }
}
