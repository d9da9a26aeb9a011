package com.android.billingclient.api;

import java.util.List;

import billing.BillingResponse;

/** Stands in for Play Billing's PurchasesUpdatedListener (billing is not served). */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResponse result, List<Purchase> purchases);
}
