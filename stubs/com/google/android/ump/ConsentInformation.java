package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import w9.ConsentInfoRequest;

/**
 * Stands in for the User Messaging Platform's ConsentInformation (user-messaging-platform is not
 * served). There is no consent server here: an update is answered at once, on the main thread,
 * with success, and leaves the consent as it is stored (ConsentPreferences).
 */
public class ConsentInformation {
    public void requestConsentInfoUpdate(Activity activity, ConsentInfoRequest request,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
