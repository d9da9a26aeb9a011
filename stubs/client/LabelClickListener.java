package client;

import android.os.IBinder;

import com.google.android.gms.internal.ads.zzaya;

/** Stands in for Google Mobile Ads' binder proxy of IAdManagerCreator (play-services-ads is not served). */
public class LabelClickListener extends zzaya {
    public LabelClickListener(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IAdManagerCreator");
    }
}
