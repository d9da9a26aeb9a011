/*
 * Handles ad callbacks for the dismiss screen and decides what to show when its initial ad fails
 * to load. Clicks and impressions are logged as "ad_event" with a suffix that tells whether the
 * keyguard is locked. The first failure handled while the activity is alive selects one of four
 * layouts: the dismiss_ad_failed_embargo image, a consent and remove-ads panel, a loading-error
 * message, or the plain image view. It then posts a TaskRunnable with selector 21 to run 10
 * seconds later. The consent panel's links use DismissClickListener in modes 0 and 1, and
 * showLoadError is that panel's fallback view.
 */
package app.listeners;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.text.StringUtils;
import app.codec.NoOpListener;
import app.compat.Utility;
import com.google.android.gms.internal.consent_sdk.zza;
import com.midara.alarmclock.R;
import com.midara.alarmclock.views.MainActivity;
import da.ConsentPreferences;
import k1.ConsentRequestParams;
import l6.AdListener;
import l6.LoadAdError;
import app.tasks.TaskRunnable;
import w9.ConsentInfoRequest;
import wa.ConsentFailureListener;
import app.logging.Logger2;
import za.AdConsent;

import java.util.Locale;

public final class DismissAdListener extends AdListener {

    public final DismissActivity activity;
    public final LinearLayout primaryLayout;
    public final LinearLayout secondaryLayout;
    public final TextView messageView;
    public final ImageView imageView;

    /**
     * Stays true until the first failure handled while the activity is alive, so the layout choice
     * and the delayed task happen only for that first failure.
     */
    public boolean loadPending;

    /**
     * Starts false. Whenever it is true, the next handled failure logs one "ad_retry" event with
     * item "retry_fail" and clears the flag.
     */
    public boolean retryPending;

    public DismissAdListener(DismissActivity activity,
                      LinearLayout primaryLayout, LinearLayout secondaryLayout,
                      TextView messageView, ImageView imageView) {

        this.activity = activity;
        this.primaryLayout = primaryLayout;
        this.secondaryLayout = secondaryLayout;
        this.messageView = messageView;
        this.imageView = imageView;

        loadPending = true;
        retryPending = false;
    }

    public void logAdEvent(String item) {
        StringBuilder builder = StringUtils.builderOf(item, "_");

        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // A null KeyguardManager counts as unlocked, so the event name is always followed by
        // either "locked" or "unlocked".
        builder.append((keyguardManager != null && keyguardManager.isKeyguardLocked()) ? "locked" : "unlocked");

        Bundle bundle = Utility.createItemBundle(builder.toString());

        Utility.logAnalyticsEvent(activity, "ad_event", bundle);
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();

        logAdEvent("clicked");
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {

        // A failure that arrives while the activity is finishing or destroyed changes nothing, not
        // even loadPending.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (retryPending) {
                retryPending = false;

                Utility.logAnalyticsEvent(activity, "ad_retry",
                        Utility.createItemBundle("retry_fail"));
            }

            if (loadPending) {
                AdConsent.logAdError(activity, "error_" + adError.code + "_"
                                + adError.message.toLowerCase().replace(" ", "_"));

                SharedPreferences storage = activity.createDeviceProtectedStorageContext()
                        .getSharedPreferences("ApplicationStatisticsPreferences", Context.MODE_PRIVATE);

                // A missing installMillis reads as 0, so the one-day test below then passes for
                // any current clock value.
                long timeInstalled = storage.getLong("installMillis", 0);
                // eligible once more than a day has passed since installation
                boolean isExperimentEligible = System.currentTimeMillis() > timeInstalled + 86400000L;

                // Checked first, so when Utility.isRussianLocale() holds, no other branch runs,
                // whatever the error code.
                if (Utility.isRussianLocale()) {
                    primaryLayout.setVisibility(View.GONE);
                    secondaryLayout.setVisibility(View.GONE);

                    messageView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);

                    imageView.setImageResource(R.drawable.dismiss_ad_failed_embargo);
                }
                else if (adError.code == 3 &&
                        isNoFillCounterMilestone(PreferenceManager.getDefaultSharedPreferences(activity
                                .createDeviceProtectedStorageContext())
                                .getInt("pref_ad_helper_no_fill_counter", 0)) &&
                        !ConsentPreferences.isConsentGiven(activity) && isExperimentEligible) {

                    // Reached only when all four hold: error code 3, a no-fill counter from the
                    // default device-protected preferences at a milestone, no consent recorded by
                    // ConsentPreferences, and more than a day since install.
                    Logger2.log("DismissActivity", "onAdFailedToLoad() - initial ad failed to load due to 'no fill'");

                    // This static flag is set before the request is made, so it stays true even if
                    // the request below throws.
                    AdConsent.noFillConsentShown = true;

                    primaryLayout.setVisibility(View.GONE);
                    secondaryLayout.setVisibility(View.VISIBLE);

                    messageView.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);

                    // Starts a consent info update. Its success listener does nothing, and a
                    // failure goes to ConsentFailureListener with selector 6. An exception thrown
                    // here logs a misc error and calls showLoadError, which swaps the panel text
                    // for the load-error image.
                    try {
                        ConsentRequestParams requestParams = new ConsentRequestParams(5, 0);
                        requestParams.tagForUnderAgeOfConsent = false;

                        ConsentInfoRequest request = new ConsentInfoRequest(requestParams);

                        zza.zza(activity).zzb()
                                .requestConsentInfoUpdate(activity, request, new NoOpListener(), new ConsentFailureListener(this, 6));
                    } catch (Exception e) {
                        Utility.logMiscError(activity, "dismiss_activity_consent_preload_exception");
                        showLoadError();
                    }

                    // Both links are underlined and wired even when the request above threw.
                    TextView textViewUpdateConsent = (TextView) activity.findViewById(R.id.textViewUpdateConsentPostDismissActivity);
                    textViewUpdateConsent.setPaintFlags(textViewUpdateConsent.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    textViewUpdateConsent.setOnClickListener(new DismissClickListener(this, 0));

                    TextView textViewRemoveAds = (TextView) activity.findViewById(R.id.textViewRemoveAdsPostDismissActivity);
                    textViewRemoveAds.setPaintFlags(textViewRemoveAds.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    textViewRemoveAds.setOnClickListener(new DismissClickListener(this, 1));

                    if (activity.getString(R.string.app_language_tag).equals("de")) {
                        textViewUpdateConsent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                        textViewRemoveAds.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    }

                    // If the post-dismiss scroll view is already visible when this failure
                    // arrives, the panel appears late, so the impression is logged and recorded
                    // here.
                    if (activity.findViewById(R.id.scrollViewPostAlarmDismissActivity).getVisibility() == View.VISIBLE) {
                        MainActivity.logEvent(activity, "dismiss_activity_consent_impression_late");

                        AdConsent.recordConsentImpression(activity);
                    }
                }
                else if (adError.code == 0 &&
                        adError.message.toLowerCase().contains("javascriptengine") && Utility.isNetworkConnected(activity) &&
                        isExperimentEligible) {

                    // This branch needs error code 0 with a lowercased message that contains
                    // "javascriptengine", a connected network and an install more than a day old.
                    // Unlike the other branches, it shows both the message and the loading-error
                    // image.
                    Logger2.log("DismissActivity", "onAdFailedToLoad() - initial ad failed to load due to JavascriptEngine");

                    primaryLayout.setVisibility(View.GONE);
                    secondaryLayout.setVisibility(View.GONE);

                    messageView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);

                    imageView.setImageResource(R.drawable.activity_dismiss_loading_error);

                    // This is the same late case as above. The default locale's country is
                    // appended to the item, for example "impression_late_DE".
                    if (activity.findViewById(R.id.scrollViewPostAlarmDismissActivity).getVisibility() == View.VISIBLE) {
                        Utility.logAnalyticsEvent(activity, "error_ads_block",
                                Utility.createItemBundle("impression_late_" + Locale.getDefault().getCountry()));
                    }
                }
                else {
                    // Every other failure hides both panels and the message, and leaves the image
                    // view showing whatever image it already had.
                    Logger2.log("DismissActivity", "onAdFailedToLoad() - initial ad failed to load (default)");

                    primaryLayout.setVisibility(View.GONE);
                    secondaryLayout.setVisibility(View.GONE);

                    messageView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                }

                // Posted after every first failure, whichever branch ran. The Handler is bound to
                // the calling thread's looper.
                Handler handler = new Handler();
                handler.postDelayed(new TaskRunnable(this, 21), 10000);
            }

            // Cleared after any failure handled here, so later failures only do the retry logging
            // above.
            loadPending = false;
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();

        logAdEvent("impression");
    }

    @Override
    public void onAdLoaded() {
        // do nothing
    }

    // the consent prompt is only offered at certain "no fill" counts
    private static boolean isNoFillCounterMilestone(int counter) {
        // Counter values 2 and 5 pass, while 3, 4, 6 and 7 do not. A value of 8 or any higher
        // value always passes.
        return counter == 2 || counter == 5 || counter >= 8;
    }

    /**
     * Hides the consent title, the message and both links, and shows the consent load-error image.
     * The rest of the panel is left as it is.
     */
    public void showLoadError() {
        activity.findViewById(R.id.textViewTitleUpdateConsentDismissActivity).setVisibility(View.GONE);
        activity.findViewById(R.id.textViewMessageUpdateConsentDismissActivity).setVisibility(View.GONE);

        activity.findViewById(R.id.textViewRemoveAdsPostDismissActivity).setVisibility(View.GONE);
        activity.findViewById(R.id.textViewUpdateConsentPostDismissActivity).setVisibility(View.GONE);

        activity.findViewById(R.id.imageConsentLoadErrorUpdateConsentDismissActivity).setVisibility(View.VISIBLE);
    }
}
