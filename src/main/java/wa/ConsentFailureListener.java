package wa;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import app.compat.Utility;
import app.listeners.DismissAdListener;

/**
 * Failure listener of a consent info update; kind 6 is the dismiss screen's consent request
 * (owner the app.listeners.DismissAdListener): the consent prompt can't be offered, so its texts
 * give way to the load-error image, as when the request throws.
 */
public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final Object owner;
    public final int kind;

    public ConsentFailureListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        DismissAdListener listener = (DismissAdListener) owner;
        Utility.logMiscError(listener.activity, "dismiss_activity_consent_preload_failure");
        listener.showLoadError();
    }
}
