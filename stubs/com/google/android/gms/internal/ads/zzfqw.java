package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Smallest stand-in for Google Mobile Ads' Handler base (play-services-ads is not served): messages go to zza. */
public class zzfqw extends Handler {
    public zzfqw(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        zza(msg);
    }

    public void zza(Message msg) {
    }
}
