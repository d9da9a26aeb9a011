package com.google.android.gms.internal.play_billing;

/** Smallest stand-in for a Play Billing internal precondition helper (billing is not served). */
public final class zzbe {
    /** checkNotNull(value, message). */
    public static Object zzc(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
