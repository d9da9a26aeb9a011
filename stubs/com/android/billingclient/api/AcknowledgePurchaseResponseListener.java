package com.android.billingclient.api;

import billing.BillingResponse;

/** Stands in for Play Billing's AcknowledgePurchaseResponseListener (billing is not served). */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResponse result);
}
