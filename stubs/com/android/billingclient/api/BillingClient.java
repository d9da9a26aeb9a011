package com.android.billingclient.api;

import android.app.Activity;

import billing.BillingFlowParams;

/**
 * Stands in for Play Billing's BillingClient (billing is not served). There is no Play Store here:
 * the connection never comes up and no purchase flow starts, so nothing is ever purchased and no
 * product is offered.
 */
public class BillingClient {
    public void startConnection(BillingClientStateListener listener) {
    }

    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
    }
}
