/*
 * Turns one View.OnClickListener into many small click handlers: the kind fixed at construction
 * picks a branch in onClick, which casts the stored target and payload to the types that branch
 * expects and acts on them. The branches close an action mode, forward a popup menu item, start
 * the screensaver, and drive digit-by-digit entry in a time picker. They also open a name dialog
 * for an added time zone, a help dialog, a delete dialog or a web page, launch the remove-ads
 * purchase flow, pick a voice, and stop a running or paused timer. Instances keep only their three
 * final fields, so each branch reads its screen's state at click time.
 */
package alarmclock.popup;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.Voice;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.internal.play_billing.zzbe;
import com.midara.alarmclock.R;
import com.midara.alarmclock.views.AddTimeZoneActivity;
import com.midara.alarmclock.views.AlarmDetailsActivity;
import com.midara.alarmclock.views.BackupRestoreActivity;
import com.midara.alarmclock.views.CustomRadioStreamActivity;
import com.midara.alarmclock.views.RemoveAdsActivity;
import com.midara.alarmclock.views.SpeechLanguageSettingsActivity;

import app.alarm.SettingsManager;
import app.alarm.TimerManager;
import app.alarm.notification.MenuItemImpl;
import app.alarm.ui.AlertDialog2;
import app.alarm.ui.AlertDialogBuilder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.alarm.ui2.DialogClickListener;
import app.alarm.ui2.SettingsRecord;
import app.alarm.ui2.TimePickerDialog2;
import app.alarm.ui2.TimePickerMode;
import app.alarm.ui2.ToastUtils;
import app.ads.ActionClickListener;
import app.compat.Utility;
import app.listeners.AlarmDetailsClickListener;
import app.listeners.BackupDialogClickListener;
import app.listeners.RadioStation;
import app.listeners.RadioStreamClickListener;
import app.listeners.TimeZoneItem;
import alarm.list.TimerListAdapter;
import alarmui.ClockFragment;
import android.support.v4.media.b_2;
import billingflow.BillingParamsBuilder;
import f1.t_2;
import androidx.appcompat.view.ActionMode;
import billingparams.ProductParamsBuilder;
import account.PreferencesHolder;
import billing.BillingFlowParams;
import billing.ProductDetails;
import billing.ProductParams;
import billing.PurchaseOptions;
import app.logging.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Click listener whose behaviour is selected by {@code kind}.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch of onClick; kinds 0 to 13 each have a case, and every other value runs
     * the timer-stopping branch.
     */
    public final int kind;
    /**
     * Object the branch acts on, such as an activity, adapter or dialog; its runtime type must
     * match what the chosen kind casts it to, or onClick throws ClassCastException.
     */
    public final Object target;
    /**
     * Extra data for the branch, such as an intent, a button, a dialog to dismiss or a menu item;
     * it is cast per kind in the same way as target.
     */
    public final Object payload;

    /**
     * The caller must pair each kind with target and payload objects of the types that kind's
     * branch casts to.
     */
    public ClickDispatcher(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Popup-menu form: it fixes kind 1 and builds the menu item once from the host's toolbar
     * context and title, so every click forwards the same item.
     */
    public ClickDispatcher(PopupMenuHost host) {
        this.kind = 1;
        this.target = host;
        this.payload = new MenuItemImpl(host.toolbar.getContext(), host.title);
    }

    @Override
    public final void onClick(View view) {
        int t = this.kind;
        switch (t) {
            case 0:
                ((ActionMode) this.payload).finish();
                return;
            case 1:
                PopupMenuHost popupMenuHost = (PopupMenuHost) this.target;
                Window.Callback callback = popupMenuHost.windowCallback;
                // The item reaches the window callback only when a callback is set and the host
                // marks its menu as prepared; otherwise the click is ignored.
                if (callback != null && popupMenuHost.menuPrepared) {
                    callback.onMenuItemSelected(0, (MenuItemImpl) this.payload);
                    return;
                }
                return;
            case 2:
                ClockFragment clockFragment = (ClockFragment) this.target;
                try {
                    // The intent is started first, so the analytics event is logged only when
                    // startActivity did not throw.
                    clockFragment.startActivity((Intent) this.payload);
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", "screensaver_default");
                    Utility.logAnalyticsEvent(clockFragment.requireContext(), "screensaver", bundle);
                } catch (Exception e) {
                    t_2 hostContext = (t_2) this.target;
                    // Any failure, including no activity for the intent, is recorded as a misc
                    // error and shown as a generic error toast instead of propagating.
                    Utility.logMiscError(hostContext.requireContext(), "screensaver_start");
                    ToastUtils.showErrorToast(hostContext.requireContext(), hostContext.getString(R.string.generic_error_message), false);
                }
                return;
            case 3:
                // Time picker keypad: mode says whether hours or minutes are being typed and
                // selectedIndex which of the two digits, and each accepted digit moves the cursor
                // on. The button text must parse as an integer, or Integer.valueOf throws.
                TimePickerDialog2 timePickerDialog2 = (TimePickerDialog2) this.target;
                int index = timePickerDialog2.mode.ordinal();
                TimePickerMode mode = TimePickerMode.HOUR;
                TimePickerMode mode2 = TimePickerMode.MINUTE;
                Object object = this.payload;
                // Ordinal 0 is handled as hour entry and ordinal 1 as minute entry; other ordinals
                // do nothing.
                if (index != 0) {
                    if (index == 1) {
                        String value = ((Button) object).getText().toString();
                        // After a first minute digit from 0 to 5 the cursor moves to the second
                        // minute digit; once the second minute digit is stored, the cursor wraps
                        // back to the first hour digit.
                        if (timePickerDialog2.selectedIndex == 0) {
                            // the first minute digit can't be above 5
                            if (Integer.valueOf(value).intValue() > 5) {
                                timePickerDialog2.vibrateAndShake();
                            } else {
                                timePickerDialog2.minuteStartDisplay.setText(value);
                                timePickerDialog2.setMode(mode2, 1);
                            }
                        } else {
                            timePickerDialog2.minuteEndDisplay.setText(value);
                            timePickerDialog2.setMode(mode, 0);
                        }
                    }
                } else {
                    String value = ((Button) object).getText().toString();
                    // highest allowed second hour digit, depends on the first one
                    int lockValue = 3;
                    int index2 = timePickerDialog2.selectedIndex;
                    boolean is24 = timePickerDialog2.is24Hour;
                    // First hour digit: the limit is 2 on a 24-hour clock and 1 on a 12-hour
                    // clock.
                    if (index2 == 0) {
                        int firstDigitLimit = is24 ? 2 : 1;
                        if (Integer.valueOf(value).intValue() <= firstDigitLimit) {
                            timePickerDialog2.hourStartDisplay.setText(value);
                            // The second-digit limit is recomputed from the digit just stored: on
                            // a 24-hour clock 0-9 after 0 or 1 and 0-3 after 2; on a 12-hour clock
                            // 0-2 after 1 and 0-9 after 0.
                            int threshold = Integer.valueOf(timePickerDialog2.hourStartDisplay.getText().toString());
                            if (is24) {
                                if (threshold < 2) {
                                    lockValue = 9;
                                }
                            } else if (threshold >= 1) {
                                lockValue = 2;
                            } else {
                                lockValue = 9;
                            }
                            // A second digit left from earlier input is reset if it no longer
                            // fits; for example, on a 24-hour clock 19 becomes 20 when the first
                            // digit is changed to 2.
                            if (Integer.valueOf(timePickerDialog2.hourEndDisplay.getText().toString()).intValue() > lockValue) {
                                timePickerDialog2.hourEndDisplay.setText("0");
                            }
                            timePickerDialog2.setMode(mode, 1);
                            return;
                        }
                        // A first digit above the limit becomes the second digit of a zero-padded
                        // hour: pressing 7 on a 24-hour clock gives 07 and jumps straight to the
                        // minutes.
                        timePickerDialog2.hourStartDisplay.setText("0");
                    } else {
                        // Second hour digit: a digit over the limit only vibrates and shakes, for
                        // example 5 after a first digit of 2 on a 24-hour clock.
                        String any = timePickerDialog2.hourStartDisplay.getText().toString();
                        if (is24) {
                            if (Integer.valueOf(any).intValue() < 2) {
                                lockValue = 9;
                            }
                        } else if (Integer.valueOf(any).intValue() >= 1) {
                            lockValue = 2;
                        } else {
                            lockValue = 9;
                        }
                        if (Integer.valueOf(value).intValue() > lockValue) {
                            timePickerDialog2.vibrateAndShake();
                            return;
                        }
                    }
                    // Reached both from an accepted second digit and from the padded first-digit
                    // case; the cursor then moves to the first minute digit.
                    timePickerDialog2.hourEndDisplay.setText(value);
                    timePickerDialog2.setMode(mode2, 0);
                }
                return;
            case 4:
                ((TimePickerDialog2) this.target).setMode((TimePickerMode) this.payload, 0);
                return;
            case 5:
                AddTimeZoneActivity addTimeZoneActivity = (AddTimeZoneActivity) this.target;
                TimeZoneItem timeZoneItem = (TimeZoneItem) this.payload;
                // Both arrays are read fresh on each click, and index i of the time zone ids pairs
                // with index i of the country codes.
                ArrayList allTimezones = new ArrayList(Arrays.asList(addTimeZoneActivity.getResources().getStringArray(R.array.timezone_values)));
                ArrayList countryValues = new ArrayList(Arrays.asList(addTimeZoneActivity.getResources().getStringArray(R.array.timezone_country_values)));
                String path = "";
                try {
                    int pin = allTimezones.size();
                    if (pin != countryValues.size()) {
                        // On arrays of different lengths, or any other exception during the
                        // lookup, the exception is swallowed and the name gets no flag.
                        throw new Exception("TimeZone and Country Code arrays are NOT the same size!");
                    }
                    for (int i = 0; i < allTimezones.size(); i++) {
                        if (((String) allTimezones.get(i)).equals(timeZoneItem.id)) {
                            // The first matching id wins, and its flag emoji is prefixed with a
                            // space to separate it from the display name.
                            path = " " + Utility.getFlagEmoji((String) countryValues.get(i));
                            break;
                        }
                    }
                } catch (Exception e) {
                }
                String flagEmoji = !path.trim().isEmpty() ? path : "";
                float density = Utility.getDensity(addTimeZoneActivity);
                EditText editText = new EditText(addTimeZoneActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                editText.setLayoutParams(params);
                // Input is capped at 50 characters.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                editText.setInputType(16385);
                editText.setTextSize(2, 14.0f);
                editText.setTypeface(SettingsManager.getTypefaceForFont(addTimeZoneActivity, SettingsManager.getStringPref(addTimeZoneActivity, "pref_general_AppFont"), false));
                // Minimum and maximum width are both 250 dp converted to pixels, which fixes the
                // field width; at density 2.0 that is 500 px.
                float minWidth = 250.0f * density;
                editText.setMinimumWidth(Math.round(minWidth));
                editText.setMaxWidth(Math.round(minWidth));
                // The field starts with the display name followed by the flag, for the user to
                // edit before confirming.
                editText.setText(String.format("%s%s", timeZoneItem.displayName, flagEmoji));
                editText.requestFocus();
                LinearLayout linearLayout = new LinearLayout(addTimeZoneActivity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                linearLayout.setLayoutParams(layoutParams);
                // Padding is 20 dp on the sides, 15 dp on top and 7 dp below, each converted with
                // the same density.
                float paddingHorizontal = 20.0f * density;
                float paddingTop = 15.0f * density;
                float paddingHorizontal2 = 20.0f * density;
                float paddingBottom = 7.0f * density;
                linearLayout.setPadding(Math.round(paddingHorizontal), Math.round(paddingTop), Math.round(paddingHorizontal2), Math.round(paddingBottom));
                linearLayout.setGravity(17);
                linearLayout.addView(editText);
                Context dialogContext = addTimeZoneActivity;
                int themeResId = SettingsManager.getLabelDialogTheme(addTimeZoneActivity);
                AlertDialogBuilder builder = new AlertDialogBuilder(dialogContext, themeResId);
                String title = addTimeZoneActivity.getResources().getString(R.string.add_time_zone);
                builder.setTitle(title);
                // The OK listener is given the edit field and the time zone item, so it can read
                // the edited text when the button is pressed.
                DialogClickListener positiveListener = new DialogClickListener(addTimeZoneActivity, editText, timeZoneItem, 2);
                builder.setPositiveButton(R.string.ok, positiveListener);
                ActionClickListener negativeListener = new ActionClickListener(addTimeZoneActivity, 5);
                builder.setNegativeButton(R.string.cancel, negativeListener);
                builder.setView(linearLayout);
                Dialog dialog = builder.create();
                // Window styling is applied after create and before show; if the dialog has no
                // window, this step is skipped.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(R.drawable.dialog_light_background_rounded_corners);
                    window.setSoftInputMode(3);
                }
                dialog.show();
                return;
            case 6:
                AlarmDetailsClickListener alarmDetailsClickListener = (AlarmDetailsClickListener) this.target;
                // The keyboard is hidden through the clicked view's window token before the dialog
                // is dismissed; a null view skips this step.
                if (view != null) {
                    ((InputMethodManager) alarmDetailsClickListener.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                ((AlertDialog2) this.payload).dismiss();
                // The label help dialog takes the place of the dismissed dialog, and showing it is
                // logged as an item event.
                AlarmDetailsActivity.showHelpDialog(alarmDetailsClickListener.activity, R.string.alarm_label_dialog, R.string.alarm_label_dialog_help);
                alarmDetailsClickListener.activity.logItemEvent("item_help_dialog_label");
                return;
            case 7:
                // Payload "2" selects option two; any other string selects the other option.
                if (((String) this.payload).equals("2")) {
                    AlarmDetailsActivity.selectOptionTwo((AlarmDetailsActivity) this.target);
                } else {
                    AlarmDetailsActivity.selectOtherOption((AlarmDetailsActivity) this.target);
                }
                return;
            case 8:
                BackupRestoreActivity backupRestoreActivity = (BackupRestoreActivity) this.target;
                // The account user id and the record's subtitle are read now and handed to the
                // confirm listener, which gets them when Yes is pressed.
                String userId = ((PreferencesHolder) backupRestoreActivity.userSource).account.userId;
                String subtitle = ((SettingsRecord) this.payload).subtitle;
                // An earlier delete dialog is dismissed so that only the newest one is shown and
                // held in deleteDialog.
                AlertDialog2 existing = backupRestoreActivity.deleteDialog;
                if (existing != null) {
                    existing.dismiss();
                }
                String deleteTitle = Utility.getStopEmoji() + " " + backupRestoreActivity.getString(R.string.alarm_options_delete);
                Context activityContext = backupRestoreActivity;
                int theme = SettingsManager.getDialogTheme(activityContext);
                AlertDialogBuilder deleteBuilder = new AlertDialogBuilder(activityContext, theme);
                deleteBuilder.setTitle(deleteTitle);
                deleteBuilder.setMessage(R.string.settings_backup_restore_delete_confirmation);
                BackupDialogClickListener confirmListener = new BackupDialogClickListener(backupRestoreActivity, userId, subtitle, 0);
                deleteBuilder.setPositiveButton(R.string.yes, confirmListener);
                deleteBuilder.setNegativeButton(R.string.no, null);
                backupRestoreActivity.deleteDialog = deleteBuilder.create();
                backupRestoreActivity.deleteDialog.show();
                return;
            case 9:
                ((CheckBox) this.payload).performClick();
                return;
            case 10:
                RadioStreamClickListener radioListener = (RadioStreamClickListener) this.target;
                ((AlertDialog2) this.payload).dismiss();
                try {
                    Intent fmIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://fmstream.org/"));
                    // NEW_TASK together with CLEAR_TASK starts the viewing activity at the root of
                    // a fresh task.
                    fmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    radioListener.activity.startActivity(fmIntent);
                } catch (ActivityNotFoundException e) {
                    // If no app can handle the link, a generic error toast is shown instead.
                    Context errContext = radioListener.activity;
                    ToastUtils.showErrorToast(errContext, errContext.getString(R.string.generic_error_message), true);
                }
                return;
            case 11:
                CustomRadioStreamActivity customRadioStreamActivity = (CustomRadioStreamActivity) this.target;
                RadioStation stationListener = (RadioStation) this.payload;
                // Opens the station dialog filled with this station's name and location.
                CustomRadioStreamActivity.showStationDialog(customRadioStreamActivity, stationListener.name, stationListener.location);
                return;
            case 12:
                ((Button) this.payload).setVisibility(View.INVISIBLE);
                RemoveAdsActivity removeAdsActivity = (RemoveAdsActivity) this.target;
                try {
                    ArrayList purchases = new ArrayList();
                    ProductParamsBuilder builder1 = new ProductParamsBuilder((DefaultConstructorMarker) null);
                    ProductDetails details = removeAdsActivity.productDetails;
                    builder1.productDetails = details;
                    // The offer token is taken from the one-time offer when the product has one.
                    if (details.getOneTimeOffer() != null) {
                        String token = details.getOneTimeOffer().offerToken;
                        if (token != null) {
                            builder1.offerToken = token;
                        }
                    }
                    // Checks that product details are present and, when the product has
                    // subscription offers, that an offer token was set.
                    zzbe.zzc((ProductDetails) builder1.productDetails, "ProductDetails is required for constructing ProductDetailsParams.");
                    if (((ProductDetails) builder1.productDetails).subscriptionOffers != null) {
                        zzbe.zzc((String) builder1.offerToken, "offerToken is required for constructing ProductDetailsParams for subscriptions.");
                    }
                    purchases.add(new ProductParams(builder1));
                    BillingParamsBuilder builder2 = new BillingParamsBuilder();
                    PurchaseOptions options = new PurchaseOptions();
                    options.enabled = true;
                    builder2.updateParams = options;
                    // The purchase-flow builder gets its own copy of the one-item product list.
                    builder2.productParamsList = new ArrayList(purchases);
                    BillingFlowParams billingParams = builder2.build();
                    removeAdsActivity.billingClient.launchBillingFlow(removeAdsActivity, billingParams);
                } catch (Exception e) {
                    // Any exception from building or launching the flow is logged, recorded as a
                    // purchase event and reported in a message instead of propagating.
                    Logger2.logError("RemoveAdsActivity", "makePurchase() - unable to launch the billing flow: " + e.getMessage());
                    removeAdsActivity.logPurchaseEvent("error_launch_billing");
                    removeAdsActivity.showMessage(removeAdsActivity.getString(R.string.remove_ads_purchase_error_generic), true);
                }
                return;
            case 13:
                // Selects the voice by its name.
                SpeechLanguageSettingsActivity.selectVoice((SpeechLanguageSettingsActivity) this.target, ((Voice) this.payload).getName());
                return;
            default:
                // Any kind not matched above stops a timer, whose name is read from the payload.
                TimerListAdapter adapter = (TimerListAdapter) this.target;
                String timerName = (String) ((b_2) this.payload).a;
                boolean isActive = TimerManager.isTimerActive(timerName, true);
                // Only a timer that is active or has paused trigger millis above zero, and that is
                // still in TimerManager.timers, is stopped; otherwise the click does nothing.
                if ((isActive || Long.valueOf(TimerManager.getTimerValue(timerName, "timerTriggerMillisUsedPaused")).longValue() > 0L)
                        && TimerManager.timers.containsKey(((b_2) this.payload).a)) {
                    TimerManager timerStore = ((TimerListAdapter) this.target).timerStore;
                    String name = (String) ((b_2) this.payload).a;
                    // These writes and the system-timer cancel run under TimerManager.lock, so
                    // code synchronizing on it sees them together: paused millis set to 0,
                    // notifications on, this timer made current, and the timer marked inactive.
                    synchronized (TimerManager.lock) {
                        timerStore.setTimerValue(name, "timerTriggerMillisUsedPaused", 0, false);
                        timerStore.setTimerValue(name, "showNotifications", 1, false);
                        TimerManager.currentTimerName = name;
                        timerStore.setTimerValue(name, "isActive", Boolean.FALSE, false);
                        // The system timer is cancelled by the id stored in the timer's map, whose
                        // string form must parse as an integer.
                        timerStore.cancelSystemTimer(Integer.valueOf(((Map) TimerManager.timers.get(name)).get("id").toString()));
                    }
                    // The adapter's in-process countdown is also cancelled when one exists for
                    // this name.
                    CountDownTimer timer = (CountDownTimer) TimerListAdapter.timers.get((String) ((b_2) this.payload).a);
                    if (timer != null) {
                        timer.cancel();
                    }
                }
                return;
        }
    }
}
