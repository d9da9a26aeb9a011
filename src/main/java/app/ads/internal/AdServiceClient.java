/*
 * An abstract base that only forwards its context, looper, service id and two listener arguments
 * to the f_2 superclass constructor, adding nothing of its own.
 */
package app.ads.internal;

import android.content.Context;
import android.os.Looper;

public abstract class AdServiceClient extends com.google.android.gms.common.internal.f_2 {
    public AdServiceClient(Context context, Looper looper, int serviceId, com.google.android.gms.common.internal.b_2 callback, com.google.android.gms.common.internal.c_2 failedListener) {
        super(context, looper, serviceId, callback, failedListener);
    }
}
