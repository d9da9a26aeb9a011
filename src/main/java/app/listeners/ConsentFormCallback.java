package app.listeners;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Dismissed-callback of the consent (privacy options) form: kind 0 for the dismiss screen
 * (DismissClickListener), kind 1 for the help screen. The code gives no more than that, so the
 * callback is only received. (The consent stand-in shows no form.)
 */
public final class ConsentFormCallback implements ConsentForm.OnConsentFormDismissedListener {
    public ConsentFormCallback(Object owner, int kind) {
    }

    @Override
    public void onConsentFormDismissed(FormError error) {
    }
}
