package com.google.android.gms.internal.measurement;

import android.os.Handler;
import android.os.Looper;

/** Smallest stand-in for play-services-measurement's Handler (not served). */
public class zzdh extends Handler {
    public zzdh(Looper looper) {
        super(looper);
    }
}
