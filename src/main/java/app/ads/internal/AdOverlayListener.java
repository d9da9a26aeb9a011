/*
 * Callbacks for when an overlay view is attached, dismissed or fails.
 */
package app.ads.internal;

import android.view.View;

public interface AdOverlayListener {
    void onAttach(View view);

    void onDismiss();

    void onError();
}
