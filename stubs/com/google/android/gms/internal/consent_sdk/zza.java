package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;

/**
 * Smallest stand-in for the User Messaging Platform's internal entry point (user-messaging-platform
 * is not served): zza(context).zzb() is the consent information, zza(context).zzc().zze(...) shows
 * the privacy options form. There is no consent server: an update answers success, and the form,
 * which has no choices to show, is closed at once unchanged (the listener gets no error).
 */
public class zza {
    private static final zza instance = new zza();
    private final ConsentInformation consentInformation = new ConsentInformation();

    public static zza zza(Context context) {
        return instance;
    }

    public ConsentInformation zzb() {
        return consentInformation;
    }

    /** The form presenter: this stand-in. */
    public zza zzc() {
        return this;
    }

    /** Shows the privacy options form: it closes at once, on the main thread, with the consent unchanged. */
    public void zze(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
