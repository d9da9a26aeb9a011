package com.google.android.gms.common.internal;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClientStateListener;
import com.midara.alarmclock.views.RemoveAdsActivity;

import java.util.ArrayList;

import app.listeners.RemoveAdsBillingListener;
import app.tasks.TaskRunnable;
import billing.BillingResponse;

/**
 * Stands in for an R8-merged class under a play-services-basement shrunk name. Its kind 15 is the
 * billing connection listener of RemoveAdsActivity (b): once connected it asks for the remove-ads
 * product's price and for earlier purchases; a failed connection goes to the product-details error
 * path, and a lost one is retried through app.tasks.TaskRunnable's default case.
 */
public final class e0_2 implements BillingClientStateListener {
    public final Object b;

    public e0_2(Object b, int kind) {
        this.b = b;
    }

    @Override
    public void onBillingSetupFinished(BillingResponse result) {
        RemoveAdsActivity activity = (RemoveAdsActivity) this.b;
        RemoveAdsBillingListener listener = new RemoveAdsBillingListener(activity);
        if (result.responseCode != 0) {
            listener.onProductDetailsResponse2(result, new ArrayList());
            return;
        }
        activity.billingClient.queryProductDetailsAsync(RemoveAdsActivity.PRODUCT_ID, listener::onProductDetailsResponse2);
        RemoveAdsActivity.restorePurchase(activity, false);
    }

    @Override
    public void onBillingServiceDisconnected() {
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, 29), 1000L);
    }
}
