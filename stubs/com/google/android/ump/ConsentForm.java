package com.google.android.ump;

/** Stands in for the User Messaging Platform's ConsentForm (user-messaging-platform is not served). */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
