package app.signals;

import com.google.android.gms.internal.ads.zzdrq;
import com.google.android.gms.internal.ads.zzdsb;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Google Mobile Ads' store of render signals by request id (play-services-ads is not
 * served; R8 moved it into app.signals).
 */
public class SignalStore {
    public final Map<String, String> signalsByRequestId = new HashMap<>();

    public SignalStore(zzdsb source) {
    }

    public synchronized void putSignals(String requestId, String signals, zzdrq renderer) {
        signalsByRequestId.put(requestId, signals);
    }
}
