package client;

import com.google.android.gms.internal.ads.zzbcc;

/** Stands in for Google Mobile Ads' client settings (play-services-ads is not served): its flag store. */
public class ClientSettings {
    public static final ClientSettings instance = new ClientSettings();

    public final Flags flags = new Flags();

    /** The flag store: no flags are fetched, so each flag has its default value. */
    public static class Flags {
        public Object zza(zzbcc flag) {
            return flag.defaultValue;
        }
    }
}
