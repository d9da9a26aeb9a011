package com.midara.alarmclock.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.internal.e0_2;
import com.midara.alarmclock.R;

import alarmclock.popup.ClickDispatcher;
import app.alarm.ui.DispatchingClickListener;
import app.alarmclock.util.AppUtils;
import app.compat.Utility;
import app.listeners.DeferredActionRunnable;
import app.listeners.RemoveAdsBillingListener;
import app.listeners.ThemedBaseActivity;
import app.logging.Logger2;
import base.RestorePurchaseResult;
import billing.ProductDetails;

/**
 * The remove-ads purchase screen. RemoveAdsBillingListener and the billing tasks drive it: the
 * price comes in as productDetails, buying launches the billing flow on billingClient, and a
 * lost connection is retried at most five times (TaskRunnable default). The billing service is a
 * stand-in that finds no purchase.
 */
public class RemoveAdsActivity extends ThemedBaseActivity {
    /** The one-time product that removes the ads. */
    public static final String PRODUCT_ID = "remove_ads";
    public static int purchaseRequestCode;
    public BillingClient billingClient;
    public ProductDetails productDetails;
    public int retryCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeAndLayout(R.layout.activity_remove_ads, R.id.toolbarRemoveAds, true);
        View buyButton = findViewById(R.id.buttonRemoveAdsBuyButton);
        buyButton.setOnClickListener(new ClickDispatcher(12, this, buyButton));
        findViewById(R.id.layoutRestorePurchase).setOnClickListener(new DispatchingClickListener(this, 11));
        refreshPurchases();
        billingClient = new BillingClient(this, new RemoveAdsBillingListener(this)::onPurchasesUpdated2);
        billingClient.startConnection(new e0_2(this, 15));
        if (AppUtils.isInfoDialogUnseen(this, "infoRemoveAds")) {
            AppUtils.showInfoDialog(this, getLayoutInflater(), "infoRemoveAds");
        }
    }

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

    /** Whether a purchase has removed the ads (recordPurchase's time is stored). */
    public static boolean isPurchased(Context context) {
        return context.createDeviceProtectedStorageContext().getSharedPreferences("ApplicationStatisticsPreferences", Context.MODE_PRIVATE).getLong("removeTime", 0) != 0;
    }

    /** Confirms a recorded purchase to the billing service. */
    public static void acknowledgePurchase(RemoveAdsActivity activity, Purchase purchase) {
        activity.billingClient.acknowledgePurchase(purchase.c.optString("purchaseToken"), result -> {
            if (result.responseCode != 0) {
                Logger2.logError("RemoveAdsActivity", "acknowledgePurchase() - response code: " + getResponseCodeName(activity, result.responseCode));
                activity.logPurchaseEvent("error_acknowledge_" + getResponseCodeName(activity, result.responseCode).toLowerCase());
            }
        });
    }

    /**
     * Asks the billing service for earlier purchases: on opening the screen, and from the restore
     * button (flag set), which alone says so when one was found.
     */
    public static void restorePurchase(RemoveAdsActivity activity, boolean flag) {
        activity.billingClient.queryPurchasesAsync((result, purchases) -> {
            for (Purchase purchase : purchases) {
                if (purchase.c.optInt("purchaseState", 1) != 4) {
                    recordPurchase(activity, purchase);
                }
            }
            new Handler(Looper.getMainLooper()).post(new DeferredActionRunnable(new RestorePurchaseResult(activity, flag && !purchases.isEmpty()), 0));
        });
    }

    /** Logs a purchase event under "remove_ads". */
    public final void logPurchaseEvent(String name) {
        Utility.logAnalyticsEvent(this, "remove_ads", Utility.createItemBundle(name));
    }

    /** Shows a message on the screen; flag shows the buy button again, for a purchase that may be tried again. */
    public final void showMessage(String message, boolean flag) {
        TextView textView = findViewById(R.id.textViewRemoveAdsErrorMessage);
        textView.setText(message);
        textView.setVisibility(View.VISIBLE);
        findViewById(R.id.buttonRemoveAdsBuyButton).setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /** Shows the purchased state. */
    public final void showPurchasedState() {
        findViewById(R.id.linearLayoutRemoveAdsNotPurchased).setVisibility(View.GONE);
        findViewById(R.id.layoutRestorePurchase).setVisibility(View.GONE);
        findViewById(R.id.textViewRemoveAdsPurchased).setVisibility(View.VISIBLE);
    }

    /** Reads the purchases again and shows the resulting state. */
    public final void refreshPurchases() {
        if (isPurchased(this)) {
            showPurchasedState();
        } else {
            findViewById(R.id.linearLayoutRemoveAdsNotPurchased).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewRemoveAdsPurchased).setVisibility(View.GONE);
        }
    }
}
