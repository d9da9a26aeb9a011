/*
 * Exercises RemoveAdsActivity and its RemoveAdsBillingListener under Robolectric, checking what
 * the screen shows and whether a remove time is written to the device-protected statistics
 * preferences. Some tests click the screen's buy and restore controls, and expect the store to
 * refuse the buy and report no earlier purchase. Others build a listener on the open activity and
 * feed it BillingResponse objects and Purchase records directly. The helpers read back the stored
 * time and the visible text of a view. A hidden view reads as null, so assertNull means the
 * message is not shown.
 */
package com.midara.alarmclock.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.midara.alarmclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import app.listeners.RemoveAdsBillingListener;
import billing.BillingResponse;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsActivityTest {

    /**
     * setup() brings the activity to resumed. The idle then runs posted work, such as the
     * first-visit info dialog and the price display, before the caller asserts.
     */
    private static RemoveAdsActivity open() {
        RemoveAdsActivity activity = Robolectric.buildActivity(RemoveAdsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Returns 0 when nothing is stored, so assertEquals(0, ...) means no purchase was recorded.
     */
    private static long removeTime(Context context) {
        return context.createDeviceProtectedStorageContext().getSharedPreferences("ApplicationStatisticsPreferences", Context.MODE_PRIVATE).getLong("removeTime", 0);
    }

    /**
     * A GONE or INVISIBLE view yields null rather than whatever text it still holds, so the tests
     * can tell a shown message from a hidden one.
     */
    private static String text(RemoveAdsActivity activity, int id) {
        TextView view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void theScreenShowsThePriceAndABuyThatTheStoreRefusesLeavesTheAppUnpaid() {
        RemoveAdsActivity activity = open();
        assertNotNull("the remove-ads info dialog shows on the first visit", ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.dialog_info_remove_ads_header), activity.getSupportActionBar().getTitle().toString());
        // The price is expected as this exact display string. The error view starts hidden, so it
        // reads as null.
        assertEquals("$1.99", text(activity, R.id.textViewRemoveAdsPrice));
        assertNull(text(activity, R.id.textViewRemoveAdsErrorMessage));

        // After the refused buy, the screen must show the generic error and keep the buy button
        // visible so the user can try again. No remove time may be written.
        activity.findViewById(R.id.buttonRemoveAdsBuyButton).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.remove_ads_purchase_error_generic), text(activity, R.id.textViewRemoveAdsErrorMessage));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonRemoveAdsBuyButton).getVisibility());
        assertEquals(0, removeTime(activity));
    }

    @Test
    public void restoreFindsNoPurchase() {
        RemoveAdsActivity activity = open();
        // Restore with no purchase found hides the restore row and keeps the not-purchased
        // section. It shows no purchased text, raises no toast and stores no time.
        activity.findViewById(R.id.layoutRestorePurchase).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, activity.findViewById(R.id.layoutRestorePurchase).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutRemoveAdsNotPurchased).getVisibility());
        assertNull(text(activity, R.id.textViewRemoveAdsPurchased));
        assertTrue(ShadowToast.shownToastCount() == 0);
        assertEquals(0, removeTime(activity));
    }

    @Test
    public void aFailedPriceLookupSaysWhyByResponseCode() {
        RemoveAdsActivity activity = open();
        // A second listener bound to the same activity lets the test deliver billing callbacks
        // directly instead of waiting on the store.
        RemoveAdsBillingListener listener = new RemoveAdsBillingListener(activity);
        BillingResponse unavailable = new BillingResponse();
        // The assertion pairs code 3 with the billing-unavailable text. That text is appended
        // after a blank line to the generic no-retry message.
        unavailable.responseCode = 3;
        listener.onProductDetailsResponse2(unavailable, new ArrayList());
        assertEquals(activity.getString(R.string.remove_ads_purchase_error_generic_no_try_again) + "\n\n" + activity.getString(R.string.remove_ads_purchase_error_billing_unavailable),
                text(activity, R.id.textViewRemoveAdsErrorMessage));

        // The response is left as constructed, which the assertion message treats as OK. With an
        // empty product list it must still produce the generic error, replacing the previous
        // message.
        BillingResponse ok = new BillingResponse();
        listener.onProductDetailsResponse2(ok, new ArrayList());
        assertEquals("an OK answer without the product is an error too",
                activity.getString(R.string.remove_ads_purchase_error_generic), text(activity, R.id.textViewRemoveAdsErrorMessage));
    }

    @Test
    public void aCompletedPurchaseIsRecordedAndShownButAPendingOneIsNot() throws Exception {
        RemoveAdsActivity activity = open();
        RemoveAdsBillingListener listener = new RemoveAdsBillingListener(activity);
        BillingResponse ok = new BillingResponse();

        // The first record carries purchaseState 4. It must leave the remove time at 0 and show
        // the pending message. The idle after each callback lets any UI update the listener posts
        // run before the asserts.
        listener.onPurchasesUpdated2(ok, Collections.singletonList(new Purchase("{\"purchaseState\":4}", "")));
        ShadowLooper.idleMainLooper();
        assertEquals(0, removeTime(activity));
        assertEquals(activity.getString(R.string.remove_ads_pending_message), text(activity, R.id.textViewRemoveAdsErrorMessage));

        // The second record carries purchaseState 1 and acknowledged true. It must store a
        // positive remove time, show the purchased text, hide the not-purchased section and raise
        // a toast with that same text.
        listener.onPurchasesUpdated2(ok, Collections.singletonList(new Purchase("{\"purchaseState\":1,\"acknowledged\":true}", "")));
        ShadowLooper.idleMainLooper();
        assertTrue(removeTime(activity) > 0);
        assertEquals(activity.getString(R.string.remove_ads_purchase_successful_toast), text(activity, R.id.textViewRemoveAdsPurchased));
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutRemoveAdsNotPurchased).getVisibility());
        assertEquals(activity.getString(R.string.remove_ads_purchase_successful_toast), ShadowToast.getTextOfLatestToast());
    }
}
