/*
 * Builds a SignalCollector on each zzb call by resolving its thirteen constructor arguments and
 * passing them in order. Twelve come from the providers stored at construction; the zzgcs executor
 * is taken from the static zzffh.zzc() instead, so executorSource feeds only the
 * ScheduledExecutorService. The context, signal provider and token are fetched through the zza or
 * zzb methods of their concrete provider types rather than the generic zzhfj.zzb, so those three
 * fields are cast back to the types the constructor received before use.
 */
package app.signals;

import android.content.Context;

import client.ClientInfo;

import com.google.android.gms.internal.ads.zzava;
import com.google.android.gms.internal.ads.zzbdq;
import com.google.android.gms.internal.ads.zzbdr;
import com.google.android.gms.internal.ads.zzcgx;
import com.google.android.gms.internal.ads.zzche;
import com.google.android.gms.internal.ads.zzchs;
import com.google.android.gms.internal.ads.zzdsb;
import com.google.android.gms.internal.ads.zzfcn;
import com.google.android.gms.internal.ads.zzfdi;
import com.google.android.gms.internal.ads.zzffh;
import com.google.android.gms.internal.ads.zzfja;
import com.google.android.gms.internal.ads.zzgcs;
import com.google.android.gms.internal.ads.zzher;
import com.google.android.gms.internal.ads.zzhfa;
import com.google.android.gms.internal.ads.zzhfj;

import java.util.concurrent.ScheduledExecutorService;

public final class SignalsFactory implements zzher {

    public final zzhfj parent;
    public final zzhfj contextSource;
    public final zzhfj adSettingsSource;
    public final zzhfj adInfoSource;
    public final zzhfj executorSource;
    public final zzhfj adsSource;
    public final zzhfj signalsSource;
    public final zzhfj signalsRegistry;
    public final zzhfj tokenSource;
    public final zzhfj requestSource;
    public final zzhfj configSource;
    public final zzhfj settingsSource;

    /**
     * Every argument is kept as a zzhfj field; parent, contextSource, signalsRegistry and
     * tokenSource arrive as narrower types and are stored unchanged, which lets zzb cast them back
     * safely.
     */
    public SignalsFactory(zzher parent, zzche contextSource, zzhfa adSettingsSource, zzhfa adInfoSource,
                          zzhfa executorSource, zzhfa adsSource, zzhfa signalsSource,
                          zzchs signalsRegistry, zzbdr tokenSource, zzhfa requestSource,
                          zzhfa configSource, zzhfa settingsSource) {
        this.parent = parent;
        this.contextSource = contextSource;
        this.adSettingsSource = adSettingsSource;
        this.adInfoSource = adInfoSource;
        this.executorSource = executorSource;
        this.adsSource = adsSource;
        this.signalsSource = signalsSource;
        this.signalsRegistry = signalsRegistry;
        this.tokenSource = tokenSource;
        this.requestSource = requestSource;
        this.configSource = configSource;
        this.settingsSource = settingsSource;
    }

    /**
     * Nothing is cached: every call re-reads every provider and yields a fresh SignalCollector.
     */
    public final Object zzb() {
        zzcgx delegate = (zzcgx) this.parent.zzb();
        Context context = ((zzche) this.contextSource).zza();
        zzava adSettings = (zzava) this.adSettingsSource.zzb();
        zzfdi adInfo = (zzfdi) this.adInfoSource.zzb();
        // Not drawn from any stored provider, so this executor cannot be swapped through the
        // constructor.
        zzgcs executor = zzffh.zzc();
        ScheduledExecutorService scheduled = (ScheduledExecutorService) this.executorSource.zzb();
        zzdsb zzdsb = (zzdsb) this.adsSource.zzb();
        zzfja exchange = (zzfja) this.signalsSource.zzb();
        ClientInfo signalProvider = ((zzchs) this.signalsRegistry).zza();
        zzbdq token = ((zzbdr) this.tokenSource).zzb();
        zzfcn request = (zzfcn) this.requestSource.zzb();
        SignalConfig config = (SignalConfig) this.configSource.zzb();
        SignalSettings signalsSettings = (SignalSettings) this.settingsSource.zzb();

        return new SignalCollector(
                delegate, context, adSettings, adInfo, executor, scheduled,
                zzdsb, exchange, signalProvider, token, request, config, signalsSettings
        );
    }
}
