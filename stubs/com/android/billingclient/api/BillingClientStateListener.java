package com.android.billingclient.api;

import billing.BillingResponse;

/** Stands in for Play Billing's BillingClientStateListener (billing is not served). */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResponse result);

    void onBillingServiceDisconnected();
}
