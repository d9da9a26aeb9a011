package com.android.billingclient.api;

import java.util.List;

import billing.BillingResponse;
import billing.ProductDetails;

/** Stands in for Play Billing's ProductDetailsResponseListener (billing is not served). */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResponse result, List<ProductDetails> products);
}
