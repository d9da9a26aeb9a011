package com.google.android.ump;

import android.app.Activity;

import w9.ConsentInfoRequest;

/**
 * Stands in for the User Messaging Platform's ConsentInformation (user-messaging-platform is not
 * served). There is no network: a consent info update is never answered.
 */
public class ConsentInformation {
    public void requestConsentInfoUpdate(Activity activity, ConsentInfoRequest request,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
