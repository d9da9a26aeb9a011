/*
 * Reports ad callbacks for the alarm details screen to analytics. Clicks and impressions go
 * through logAdEvent as "ad_event" entries whose item joins the event name, "_alarm_details_",
 * alarmKey, "_" and alarmValue. Load failures go to AdConsent.logAdError at most once per
 * listener, and only if canReportError was set at construction. A successful load is ignored.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.text.StringUtils;
import app.compat.Utility;
import com.midara.alarmclock.views.AlarmDetailsActivity;
import l6.AdBanner;
import l6.AdListener;
import l6.LoadAdError;
import app.alarm.ui2.LoadState;
import za.AdConsent;

public final class AlarmDetailsAdListener extends AdListener {

    public final AlarmDetailsActivity activity;
    public final View view;
    public final LinearLayout layout;
    public final String alarmKey;
    public final String alarmValue;

    public boolean canReportError;

    public AlarmDetailsAdListener(AlarmDetailsActivity activity, View view, LinearLayout layout, String alarmKey, String alarmValue) {
        this.activity = activity;
        this.view = view;
        this.layout = layout;
        this.alarmKey = alarmKey;
        this.alarmValue = alarmValue;

        AdBanner adBanner = (AdBanner) activity.adContainer.adView;
        // Computed once, when the listener is built. It is true when the container has no banner
        // yet or its load state is not LOADED, so a failure that arrives after a banner had
        // already loaded is not reported.
        this.canReportError = adBanner == null || activity.adContainer.loadState != LoadState.LOADED;
    }

    public void logAdEvent(String item) {
        Bundle bundle = Utility.createItemBundle(StringUtils.builderOf(item, "_alarm_details_")
                .append(alarmKey).append("_").append(alarmValue).toString());

        Utility.logAnalyticsEvent(activity, "ad_event", bundle);
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();

        logAdEvent("clicked");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {

        if (!activity.isFinishing() && !activity.isDestroyed() && canReportError) {
            // Cleared before logging, so only the first failure on this listener is reported. For
            // example, code 3 with message "No fill" is logged as "error_alarm_details_3_no_fill".
            canReportError = false;

            AdConsent.logAdError(activity, "error_alarm_details_" + adError.code + "_"
                            + adError.message.toLowerCase().replace(" ", "_"));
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
}
