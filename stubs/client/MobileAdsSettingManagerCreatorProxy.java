package client;

import android.os.IBinder;

import com.google.android.gms.internal.ads.zzaya;

/** Stands in for Google Mobile Ads' binder proxy of IMobileAdsSettingManagerCreator (play-services-ads is not served). */
public class MobileAdsSettingManagerCreatorProxy extends zzaya {
    public MobileAdsSettingManagerCreatorProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
    }
}
