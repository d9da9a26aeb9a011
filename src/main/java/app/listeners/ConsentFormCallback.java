package app.listeners;

import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.midara.alarmclock.R;

import app.alarm.ui2.ToastUtils;
import app.compat.Utility;

/**
 * Dismissed-callback of the consent (privacy options) form: kind 0 for the dismiss screen
 * (owner a DismissClickListener), kind 1 for the help screen (owner a HelpClickListener). A form
 * that could not show gives the generic error toast, as a failed display does in
 * DismissClickListener; a closed form is logged.
 */
public final class ConsentFormCallback implements ConsentForm.OnConsentFormDismissedListener {
    public final Object owner;
    public final int kind;

    public ConsentFormCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onConsentFormDismissed(FormError error) {
        Context context = kind == 0 ? ((DismissClickListener) owner).owner.activity : ((HelpClickListener) owner).activity;
        String screen = kind == 0 ? "dismiss_activity" : "help";
        if (error != null) {
            ToastUtils.showToast(context, context.getString(R.string.generic_error_message), false);
            Utility.logMiscError(context, screen + "_consent_form_error");
        } else {
            Utility.logAnalyticsEvent(context, "consent", Utility.createItemBundle(screen + "_consent_form_dismissed"));
        }
    }
}
