/*
 * Supplies RequestIdListener instances: each zzb call pulls a renderer, a SignalStore, a fallback
 * request id and an Integer mode from the four providers and hands them to a new listener.
 * Providers are read on every call, not at construction.
 */
package app.signals;

import com.google.android.gms.internal.ads.zzdrq;
import com.google.android.gms.internal.ads.zzher;
import com.google.android.gms.internal.ads.zzhfa;
import com.google.android.gms.internal.ads.zzhfj;

public final class RenderSignalsFactory implements zzher {
    public final zzhfj rendererProvider;
    public final zzhfj storeProvider;
    public final zzhfj requestIdProvider;
    public final zzhfj modeProvider;

    public RenderSignalsFactory(zzhfa rendererProvider, zzhfa storeProvider,
                                zzhfa requestIdProvider, zzhfa modeProvider) {
        this.rendererProvider = rendererProvider;
        this.storeProvider = storeProvider;
        this.requestIdProvider = requestIdProvider;
        this.modeProvider = modeProvider;
    }

    /**
     * The Integer from modeProvider is unboxed into the listener's int parameter, so a null mode
     * throws NullPointerException here.
     */
    public final Object zzb() {
        return new RequestIdListener(
                (zzdrq) this.rendererProvider.zzb(),
                (SignalStore) this.storeProvider.zzb(),
                (String) this.requestIdProvider.zzb(),
                (Integer) this.modeProvider.zzb()
        );
    }
}
