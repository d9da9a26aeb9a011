/*
 * Handles billing callbacks for RemoveAdsActivity. onProductDetailsResponse2 stores the first
 * product from a product-details query on the activity. When that product has a one-time offer, it
 * posts a TaskRunnable carrying it to the main looper; any other outcome logs the response code
 * and shows an error message. onPurchasesUpdated2 either posts the failed result to the main
 * looper or walks each purchase. Completed purchases are recorded and acknowledged if needed, and
 * pending ones are reported to the user.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.midara.alarmclock.R;
import com.midara.alarmclock.views.RemoveAdsActivity;

import app.alarm.ui.ErrorLogger;
import billing.BillingResponse;
import billing.ProductDetails;
import app.logging.Logger2;
import app.tasks.TaskRunnable;

import java.util.Iterator;
import java.util.List;

public final class RemoveAdsBillingListener {

	public final RemoveAdsActivity activity;

	public RemoveAdsBillingListener(RemoveAdsActivity removeAdsActivity) {
		this.activity = removeAdsActivity;
	}

	public void onProductDetailsResponse2(BillingResponse billingResult, List list) {
		if(billingResult.responseCode == 0) {
			// productDetails is always overwritten: with null for an empty list, otherwise with
			// only the first entry.
			ProductDetails firstMatchingProduct = list.isEmpty() ? null : (ProductDetails) list.get(0);
			this.activity.productDetails = firstMatchingProduct;
			// A success code with an empty list, or with a product lacking a one-time offer, falls
			// through to the error path below.
			if(firstMatchingProduct != null && firstMatchingProduct.getOneTimeOffer() != null) {
				new Handler(Looper.getMainLooper()).post(new app.events.TaskRunnable(this, firstMatchingProduct, 24));
				return;
			}
		}

		Logger2.log("RemoveAdsActivity", "onProductDetailsResponse() - unable to retrieve the price for remove-ads sku, response code: " + RemoveAdsActivity.getResponseCodeName(this.activity, billingResult.responseCode));
		this.activity.logPurchaseEvent("error_sku_missing_" + RemoveAdsActivity.getResponseCodeName(this.activity, billingResult.responseCode).toLowerCase());
		String message = this.activity.getString(R.string.remove_ads_purchase_error_generic);
		// Codes 2, 3 and 12 replace the generic text with the no-try-again message. Code 12
		// appends the internet error and code 3 the billing-unavailable text; other codes keep the
		// generic message.
		switch(billingResult.responseCode) {
			case 2: {
				message = this.activity.getString(R.string.remove_ads_purchase_error_generic_no_try_again);
				break;
			}

			case 12: {
				message = this.activity.getString(R.string.remove_ads_purchase_error_generic_no_try_again) + "\n\n" + this.activity.getString(R.string.error_general_internet);
				break;
			}

			case 3: {
				message = this.activity.getString(R.string.remove_ads_purchase_error_generic_no_try_again) + "\n\n" + this.activity.getString(R.string.remove_ads_purchase_error_billing_unavailable);
				break;
			}
		}

		this.activity.showMessage(message, true);
	}

	public void onPurchasesUpdated2(BillingResponse billingResult, List list) {
		// A non-zero code, or a null or empty list, is posted to the main looper as TaskRunnable
		// type 23 instead of being handled here.
		if(billingResult.responseCode != 0 || list == null || list.isEmpty()) {
			new Handler(Looper.getMainLooper()).post(new app.events.TaskRunnable(this, billingResult, 23));
		}
		else {
			Iterator purchasesIterator = list.iterator();
			while(purchasesIterator.hasNext()) {
				Purchase purchase = (Purchase)purchasesIterator.next();
				try {
					// a raw purchase state of 4 marks a pending purchase
					int purchaseState = purchase.c.optInt("purchaseState", 1);
					// Raw state 4 maps to 2. Every other raw value, including a missing key that
					// defaults to 1, maps to 1.
					if(purchaseState == 4) {
						purchaseState = 2;
					}
					else {
						purchaseState = 1;
					}
					switch(purchaseState) {
						case 1: {
							RemoveAdsActivity.recordPurchase(this.activity, purchase);
							new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, 28));
							// Acknowledgement runs only when the flag is explicitly false; a
							// missing flag counts as acknowledged and is logged as an error event.
							if(!purchase.c.optBoolean("acknowledged", true)) {
								RemoveAdsActivity.acknowledgePurchase(this.activity, purchase);
								break;
							}
							Logger2.log("RemoveAdsActivity", "acknowledgePurchase() - purchase already acknowledged");
							this.activity.logPurchaseEvent("error_acknowledge_previous");
							break;
						}
						case 2: {
							Logger2.warn("RemoveAdsActivity", "onPurchasesUpdated() - pending purchase received");
							this.activity.logPurchaseEvent("error_pending_purchase");
							this.activity.showMessage(this.activity.getString(R.string.remove_ads_pending_message), true);
							break;
						}
						default: {
							Logger2.warn("RemoveAdsActivity", "onPurchasesUpdated() - unspecified state purchase received");
							this.activity.logPurchaseEvent("error_unspecified_purchase");
							break;
						}
					}
				}
				catch(Exception ex) {
					// An exception on one purchase is logged and counted as an event, then the
					// loop continues with the next purchase.
					ErrorLogger.logException(ex, new StringBuilder("acknowledgePurchase() - unable to acknowledge purchase: "), "RemoveAdsActivity");
					this.activity.logPurchaseEvent("error_acknowledge_exception");
				}
			}
		}
	}

}
