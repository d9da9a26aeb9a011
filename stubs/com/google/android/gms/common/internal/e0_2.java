package com.google.android.gms.common.internal;

import com.android.billingclient.api.BillingClientStateListener;

import billing.BillingResponse;

/**
 * Stands in for an R8-merged class under a play-services-basement shrunk name. Its kind 15 is the
 * billing connection listener of RemoveAdsActivity (b), which app.tasks.TaskRunnable's default
 * case retries with. What the listener did is not in the code; the billing stand-in never
 * connects, so it is never called.
 */
public final class e0_2 implements BillingClientStateListener {
    public final Object b;

    public e0_2(Object b, int kind) {
        this.b = b;
    }

    @Override
    public void onBillingSetupFinished(BillingResponse result) {
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
