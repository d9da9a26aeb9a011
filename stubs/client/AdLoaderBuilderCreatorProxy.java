package client;

import android.os.IBinder;

import com.google.android.gms.internal.ads.zzaya;

/** Stands in for Google Mobile Ads' binder proxy of IAdLoaderBuilderCreator (play-services-ads is not served). */
public class AdLoaderBuilderCreatorProxy extends zzaya {
    public AdLoaderBuilderCreatorProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IAdLoaderBuilderCreator");
    }
}
