package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

/** Smallest stand-in for Google Mobile Ads' binder proxy base (play-services-ads is not served). */
public class zzaya implements IInterface {
    private final IBinder remote;

    public zzaya(IBinder remote, String descriptor) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
