/*
 * Builds a new object on each zzb call, chosen by kind: an AdContextService or a
 * ContextSignalSource from the value the provider's zza returns, or, for any other kind, a
 * SignalStore from the provider's own zzb result.
 */
package app.ads;

import com.google.android.gms.internal.ads.zzche;
import com.google.android.gms.internal.ads.zzdsb;
import com.google.android.gms.internal.ads.zzher;
import com.google.android.gms.internal.ads.zzhfa;
import com.google.android.gms.internal.ads.zzhfj;

import app.signals.ContextSignalSource;
import app.signals.SignalStore;

public final class ContextProviderFactory implements zzher {
    public final int kind;
    public final zzhfj provider;

    public ContextProviderFactory(zzhfa infoProvider, int kind) {
        this.kind = kind;
        this.provider = infoProvider;
    }

    @Override
    public final Object zzb() {
        // Kinds 0 and 1 cast provider to zzche, so the provider passed in must be of that type for
        // them.
        switch (this.kind) {
            case 0:
                var activity = ((zzche) this.provider).zza();
                return new AdContextService(activity);
            case 1:
                var activity2 = ((zzche) this.provider).zza();
                return new ContextSignalSource(activity2);
            default:
                var layoutInflater = (zzdsb) this.provider.zzb();
                return new SignalStore(layoutInflater);
        }
    }
}
