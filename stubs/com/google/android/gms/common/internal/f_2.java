package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

/** Stands in for play-services BaseGmsClient under its shrunk name, whose constructor drops the unused base package name. */
public abstract class f_2 extends BaseGmsClient<IInterface> {
    public f_2(Context context, Looper looper, int serviceId, b_2 callbacks, c_2 failedListener) {
        super(context, looper, serviceId, callbacks, failedListener, null);
    }
}
