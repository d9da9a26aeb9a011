package wa;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * Failure listener of a consent info update; kind 6 is the dismiss screen's consent request
 * (app.listeners.DismissAdListener). The code gives no more than that, so a failure is only
 * received. (The consent stand-in answers no update.)
 */
public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public ConsentFailureListener(Object owner, int kind) {
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
    }
}
