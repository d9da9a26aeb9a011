/*
 * Stores render signals in a SignalStore keyed by request id, and ignores them when they are null
 * or the listener's mode is 2. JSON signals are keyed by the request_id they carry, and raw
 * signals by the fallback id given at construction.
 */
package app.signals;

import android.text.TextUtils;

import app.ads.internal.AppGlobals;

import com.google.android.gms.internal.ads.zzdee;
import com.google.android.gms.internal.ads.zzdrq;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestIdListener implements zzdee {

    public final zzdrq renderer;
    public final SignalStore store;
    public final String fallbackRequestId;
    public final int mode;

    public RequestIdListener(zzdrq renderer, SignalStore store, String fallbackRequestId, int mode) {
        this.renderer = renderer;
        this.store = store;
        this.fallbackRequestId = fallbackRequestId;
        this.mode = mode;
    }

    public final void zze(RenderSignals signals) {
        if (signals == null || mode == 2) {
            return;
        }

        if (!TextUtils.isEmpty(signals.jsonSignals)) {
            String requestId = null;
            String payload = signals.jsonSignals;
            try {
                JSONObject json = new JSONObject(payload);
                // optString yields an empty string when request_id is absent, so such payloads are
                // dropped by the check below, as are payloads that fail to parse and leave
                // requestId null.
                requestId = json.optString("request_id");
            } catch (JSONException e) {
                AppGlobals.instance.adsState.zzw(e, "RenderSignals.getRequestId");
            }

            if (TextUtils.isEmpty(requestId)) {
                return;
            }

            store.putSignals(requestId, signals.jsonSignals, renderer);
        } else {
            // Raw signals are stored only when jsonSignals is null or empty.
            store.putSignals(fallbackRequestId, signals.rawSignals, renderer);
        }
    }

    public final void zzf(String s) {
    }
}
