package com.midara.alarmclock.views;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import app.compat.Utility;
import app.listeners.ThemedBaseActivity;
import billing.ProductDetails;

/**
 * The remove-ads purchase screen. RemoveAdsBillingListener and the billing tasks drive it: the
 * price comes in as productDetails, buying launches the billing flow on billingClient, and a
 * lost connection is retried at most five times (TaskRunnable default). The billing service is a
 * stand-in that finds no purchase. The screen's layout and its state views are not part of this
 * build.
 */
public class RemoveAdsActivity extends ThemedBaseActivity {
    public static int purchaseRequestCode;
    public BillingClient billingClient;
    public ProductDetails productDetails;
    public int retryCount;

    /** The name of a billing response code, as Play Billing names it. */
    public static String getResponseCodeName(RemoveAdsActivity activity, int responseCode) {
        switch (responseCode) {
            case -3:
                return "SERVICE_TIMEOUT";
            case -2:
                return "FEATURE_NOT_SUPPORTED";
            case -1:
                return "SERVICE_DISCONNECTED";
            case 0:
                return "OK";
            case 1:
                return "USER_CANCELED";
            case 2:
                return "SERVICE_UNAVAILABLE";
            case 3:
                return "BILLING_UNAVAILABLE";
            case 4:
                return "ITEM_UNAVAILABLE";
            case 5:
                return "DEVELOPER_ERROR";
            case 6:
                return "ERROR";
            case 7:
                return "ITEM_ALREADY_OWNED";
            case 8:
                return "ITEM_NOT_OWNED";
            case 12:
                return "NETWORK_ERROR";
            default:
                return "UNKNOWN_" + responseCode;
        }
    }

    /**
     * Records a completed purchase: the time ads were removed, which the contact form reports as
     * "paid".
     */
    public static void recordPurchase(RemoveAdsActivity activity, Purchase purchase) {
        activity.createDeviceProtectedStorageContext().getSharedPreferences("ApplicationStatisticsPreferences", Context.MODE_PRIVATE).edit().putLong("removeTime", System.currentTimeMillis()).apply();
    }

    /** Confirms a recorded purchase to the billing service. */
    public static void acknowledgePurchase(RemoveAdsActivity activity, Purchase purchase) {
    }

    /** Asks the billing service for earlier purchases (the restore button). */
    public static void restorePurchase(RemoveAdsActivity activity, boolean flag) {
    }

    /** Logs a purchase event under "remove_ads". */
    public final void logPurchaseEvent(String name) {
        Utility.logAnalyticsEvent(this, "remove_ads", Utility.createItemBundle(name));
    }

    /** Shows a message on the screen. */
    public final void showMessage(String message, boolean flag) {
    }

    /** Shows the purchased state. */
    public final void showPurchasedState() {
    }

    /** Reads the purchases again and shows the resulting state. */
    public final void refreshPurchases() {
    }
}
