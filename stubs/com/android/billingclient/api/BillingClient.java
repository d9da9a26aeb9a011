package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import billing.BillingFlowParams;
import billing.BillingResponse;
import billing.ProductDetails;

/**
 * Stands in for Play Billing's BillingClient (billing is not served). There is no Play Store here:
 * the connection comes up at once and the store lists the one-time products of CATALOG with their
 * prices, but no purchase is ever found and a purchase flow ends at once with BILLING_UNAVAILABLE,
 * so nothing is ever bought.
 */
public class BillingClient {
    /** The store's one-time products: product id to formatted price. */
    public static final Map<String, String> CATALOG = Collections.singletonMap("remove_ads", "$1.99");

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    public BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(response(0));
    }

    /** Answers the product with its one-time offer, or an empty list for a product the store lacks. */
    public void queryProductDetailsAsync(String productId, ProductDetailsResponseListener listener) {
        List<ProductDetails> products = new ArrayList<>();
        if (CATALOG.containsKey(productId)) {
            ProductDetails.OneTimePurchaseOfferDetails offer = new ProductDetails.OneTimePurchaseOfferDetails();
            offer.a = CATALOG.get(productId);
            products.add(new ProductDetails(offer));
        }
        listener.onProductDetailsResponse(response(0), products);
    }

    public void queryPurchasesAsync(PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(response(0), new ArrayList<>());
    }

    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        purchasesUpdatedListener.onPurchasesUpdated(response(3), null);
    }

    public void acknowledgePurchase(String purchaseToken, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(response(8));
    }

    private static BillingResponse response(int responseCode) {
        BillingResponse response = new BillingResponse();
        response.responseCode = responseCode;
        return response;
    }
}
