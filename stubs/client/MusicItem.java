package client;

import android.os.IBinder;

import com.google.android.gms.internal.ads.zzaya;

/** Stands in for Google Mobile Ads' binder proxy of IOutOfContextTesterCreator (play-services-ads is not served). */
public class MusicItem extends zzaya {
    public MusicItem(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
