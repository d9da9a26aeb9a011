package com.android.billingclient.api;

import java.util.List;

import billing.BillingResponse;

/** Stands in for Play Billing's PurchasesResponseListener (billing is not served). */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResponse result, List<Purchase> purchases);
}
