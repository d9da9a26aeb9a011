/*
 * Runs one of twelve numbered click behaviours, or a silent-mode default for any other code. The
 * branch is picked from actionType, and target is cast to the type that branch needs, so a
 * mismatched pair throws ClassCastException on the first click. Most branches read or write fields
 * on the target and its activity directly, then either act at once or hand work to a task or
 * handler. Case 5 also casts the clicked view itself, and case 0 compares the view with the
 * target's three buttons, so for those two the listener must be attached to a matching view.
 */
package app.alarm.ui;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.datepicker.MaterialCalendar;
import com.midara.alarmclock.R;
import com.midara.alarmclock.utils.CustomSpeakTestPreference;
import com.midara.alarmclock.views.AlarmDetailsActivity;
import com.midara.alarmclock.views.ContactPageActivity;
import com.midara.alarmclock.views.MusicPreferenceActivity;
import com.midara.alarmclock.views.RemoveAdsActivity;
import com.midara.alarmclock.views.SilentModeActivity;

import java.util.HashMap;

import app.alarm.ui2.ToastUtils;
import app.alarm.ui2.TtsInitListener;
import app.compat.Utility;
import app.listeners.AlarmDetailsClickListener;
import app.listeners.DeferredActionTask;
import app.listeners.DialogShowListener;
import app.listeners.DismissActivity;
import app.listeners.MusicLookupTask;
import app.listeners.SearchButtonListener;
import app.tasks.TaskRunnable;

import holders.FinishHolder;
import menuview.FocusHighlightHolder;
import com.google.android.material.internal.NavigationMenuItemView;
import targetview.DragTarget;

// Click listener whose behaviour is selected by actionType
public final class DispatchingClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. Each of 0 to 11 has its own case in onClick, and every other value
     * runs the default branch, which expects a SilentModeActivity.
     */
    public final int actionType;
    /**
     * Cast inside onClick to the type its case needs, for example FinishHolder for 3 and Toolbar
     * for 1; nothing checks the type up front.
     */
    public final Object target;

    public DispatchingClickListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Only assigned and used by case 0.
        Message message;

        int actionType = this.actionType;
        Object target = this.target;
        switch (actionType) {
            case 11:
                RemoveAdsActivity activity2 = (RemoveAdsActivity) target;
                // The restore row is hidden before restorePurchase is called, so it is already
                // gone while that call runs.
                activity2.findViewById(R.id.layoutRestorePurchase).setVisibility(View.GONE);
                RemoveAdsActivity.restorePurchase(activity2, true);
                return;

            case 2:
                DragTarget dragTarget = (DragTarget) target;
                // A click only counts while a drag is active and both listener and anchorPoint are
                // set; otherwise it is ignored.
                if (dragTarget.listener != null && dragTarget.anchorPoint != null && dragTarget.dragging) {
                    // Both distances are measured to the touch point truncated to int, so a touchX
                    // of 12.9 becomes 12 before the comparison.
                    int dist1 = DragTarget.distance(dragTarget.bounds.centerX(), dragTarget.bounds.centerY(), (int) dragTarget.touchX, (int) dragTarget.touchY);
                    boolean cond1 = dist1 <= dragTarget.innerRadius;
                    int[] anchorPoint = dragTarget.anchorPoint;
                    int dist2 = DragTarget.distance(anchorPoint[0], anchorPoint[1], (int) dragTarget.touchX, (int) dragTarget.touchY);
                    boolean cond2 = dist2 <= dragTarget.outerRadius;

                    // The inner circle is tested first and wins even when the point is also within
                    // outerRadius of the anchor. Inner and outside touches end the drag, while an
                    // anchor-circle touch keeps it going. A non-dismissable outside touch does
                    // nothing at all.
                    if (cond1) {
                        dragTarget.dragging = false;
                        dragTarget.listener.onInnerTouch(dragTarget);
                    } else if (cond2) {
                        dragTarget.listener.onOuterTouch(dragTarget);
                    } else if (dragTarget.dismissable) {
                        dragTarget.dragging = false;
                        dragTarget.listener.onOutsideTouch(dragTarget);
                    }
                }
                return;

            case 6:
                CustomSpeakTestPreference preference = (CustomSpeakTestPreference) target;
                CustomSpeakTestPreference.setFinished(preference, false);
                Utility.logAnalyticsEvent(preference.getContext(), "settings_speech",
                        Utility.createItemBundle("test_preference"));

                // A new engine is built on every click, with this listener passed to the init
                // callback. The previous click's engine is shut down first.
                if (preference.textToSpeech != null) {
                    preference.textToSpeech.shutdown();
                }
                preference.textToSpeech = new TextToSpeech(preference.getContext(),
                        new TtsInitListener(this, 0),
                        Utility.getSpeakEngine(preference.getContext()));
                return;

            case 3:
                FinishHolder holder = (FinishHolder) target;
                // finishState becomes 2 before finish() is called, so it is already set once the
                // activity starts finishing.
                holder.finishState = 2;
                holder.activity.finish();
                return;

            case 7:
                AlarmDetailsClickListener listener = (AlarmDetailsClickListener) target;
                int permissionCheck = ContextCompat.checkSelfPermission(listener.activity,
                        "android.permission.RECORD_AUDIO");
                AlarmDetailsActivity activity1 = listener.activity;

                // checkSelfPermission returns 0 (PERMISSION_GRANTED) only when the permission is
                // held. Otherwise a request is made with code 1455, which comes back with the
                // permission result, and onRecordAudioPermissionGranted is not called on this
                // path.
                if (permissionCheck != 0) {
                    ActivityCompat.requestPermissions(activity1,
                            new String[]{"android.permission.RECORD_AUDIO"}, 1455);
                } else {
                    HashMap valueMap = AlarmDetailsActivity.alarmCache;
                    activity1.onRecordAudioPermissionGranted();
                }
                return;

            case 10:
                SearchButtonListener searchListener = (SearchButtonListener) target;
                // The text is trimmed, so a query of only spaces counts as empty.
                String searchText = searchListener.editText.getText().toString().trim();
                EditText editText = searchListener.editText;

                if (searchText.isEmpty()) {
                    // The shake is a 10-pixel horizontal shift driven by CycleInterpolator(7), so
                    // it swings back and forth seven times over 750 ms, about 107 ms per cycle.
                    Animation shakeAnimation = new TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f);
                    shakeAnimation.setDuration(750L);
                    shakeAnimation.setInterpolator(new CycleInterpolator(7.0f));
                    editText.startAnimation(shakeAnimation);
                    editText.setError(searchListener.activity.getString(
                            R.string.settings_common_storage_search_empty_title));

                    // Old results are cleared even though no search starts.
                    searchListener.activity.resultsLayout.removeAllViews();
                } else {
                    View currentFocus = searchListener.activity.getCurrentFocus();
                    // The keyboard is hidden through the focused view's window token, so nothing
                    // is done when no view has focus.
                    if (currentFocus != null) {
                        ((InputMethodManager) searchListener.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                    editText.setError(null);

                    MusicPreferenceActivity activity3 = searchListener.activity;
                    activity3.messageView.setVisibility(View.GONE);
                    activity3.resultsLayout.removeAllViews();

                    MusicPreferenceActivity activity4 = searchListener.activity;
                    // True only when radioButtonCity is the checked button; with nothing checked
                    // the id is -1 and this is false.
                    boolean isCityChecked = (((RadioGroup) activity4.findViewById(
                            R.id.radioGroupRadioPreference)).getCheckedRadioButtonId() == R.id.radioButtonCity);

                    // Pending completion and progress callbacks are removed, and any player is
                    // stopped and dropped, before the new task starts. This keeps work queued for
                    // the previous search from running into the new one.
                    if (activity4.completionHandler != null && activity4.completionRunnable != null) {
                        activity4.completionHandler.removeCallbacks(activity4.completionRunnable);
                    }
                    if (activity4.progressHandler != null && activity4.progressUpdater != null) {
                        activity4.progressHandler.removeCallbacks(activity4.progressUpdater);
                    }
                    if (activity4.musicPlayer != null) {
                        activity4.musicPlayer.stopPlayback();
                        activity4.musicPlayer = null;
                    }
                    // A new task is created and stored on every non-empty click, replacing the
                    // reference to any earlier one.
                    activity4.lookupTask = new MusicLookupTask(activity4, searchText, isCityChecked);
                    activity4.lookupTask.execute();
                }
                return;

            case 9:
                ContactPageActivity activity = (ContactPageActivity) target;
                // The trimmed messageInput text is both the emptiness test and what the task
                // receives.
                String email = activity.messageInput.getText().toString().trim();
                if (!email.isEmpty()) {
                    // The send button is disabled before the task starts, so further clicks cannot
                    // start another send while it stays disabled.
                    activity.sendButton.setEnabled(false);
                    Utility.logAnalyticsEvent(activity, "contact", Utility.createItemBundle("success_submit"));

                    DeferredActionTask task = new DeferredActionTask(activity, email, 0);
                    task.execute(new Void[0]);
                } else {
                    ToastUtils.showErrorToast(activity, activity.getString(R.string.contact_page_error_empty_message), true);
                    Utility.logAnalyticsEvent(activity, "contact", Utility.createItemBundle("error_empty"));
                }
                return;

            case 8:
                DialogShowListener dialogListener = (DialogShowListener) target;
                String expectedInput = dialogListener.expectedText;
                EditText editText2 = dialogListener.inputField;
                String actualInput = editText2.getText().toString();

                // Case is ignored, so "Wake" matches "wake". expectedText must be non-null or this
                // throws NullPointerException.
                if (expectedInput.equalsIgnoreCase(actualInput)) {
                    // Exactly "actionDismiss" dismisses; any other initialText snoozes.
                    if (dialogListener.initialText.equals("actionDismiss")) {
                        int zeroValue = DismissActivity.dismissCount;
                        dialogListener.activity.dismissAlarm();
                    } else {
                        int zeroValue = DismissActivity.dismissCount;
                        dialogListener.activity.snoozeAlarm();
                    }

                    // new Handler() binds to the current thread's looper, so the runnable with
                    // code 22 runs there about 25 ms after the dismiss or snooze call.
                    new Handler().postDelayed(new TaskRunnable(this, 22), 25L);

                } else {
                    View messageView = dialogListener.messageView;
                    // On a mismatch the message is shown and its text colour animates for 1.5 s
                    // from opaque red (0xFFFF0000) to 0, which is fully transparent. ArgbEvaluator
                    // blends each channel separately, so the colour fades instead of stepping
                    // through raw integer values.
                    messageView.setVisibility(View.VISIBLE);

                    int[] colorPair = {Color.RED, 0};
                    ObjectAnimator colorAnim = ObjectAnimator.ofInt(messageView, "textColor", colorPair);
                    colorAnim.setEvaluator(new ArgbEvaluator());
                    colorAnim.setDuration(1500L);
                    colorAnim.start();

                    DismissActivity activity9 = dialogListener.activity;
                    Vibrator vibrator = activity9.vibrator;

                    // Vibrates for 50 ms only when a Vibrator exists and reports hardware.
                    if (vibrator != null && vibrator.hasVibrator()) {
                        activity9.vibrator.vibrate(50L);
                    }

                    // The input field shakes on every wrong entry.
                    editText2.startAnimation(DismissActivity.createShakeAnimation(dialogListener.activity));
                }
                return;

            case 1:
                Toolbar toolbar = (Toolbar) target;
                toolbar.collapseActionView();
                return;

            case 4:
                MaterialCalendar calendarPicker = (MaterialCalendar) target;
                // Toggles between selector modes 1 and 2; any other mode is left as is. The library
                // keeps the toggle to itself.
                try {
                    // If the private method cannot be found or invoked, the exception is swallowed
                    // and the click does nothing.
                    java.lang.reflect.Method toggle = MaterialCalendar.class.getDeclaredMethod("toggleVisibleSelector");
                    toggle.setAccessible(true);
                    toggle.invoke(calendarPicker);
                } catch (ReflectiveOperationException ignored) {
                }
                return;

            case 5:
                // Here the clicked view, not target, is cast; target only supplies the selection
                // handler and position.
                NavigationMenuItemView textView = (NavigationMenuItemView) view;
                MenuItemImpl item = textView.getItemData();
                FocusHighlightHolder holder2 = (FocusHighlightHolder) target;

                // When performItemAction returns false, the item is marked checked directly.
                if (!holder2.selectionHandler.performItemAction(item, holder2.position, 0)) {
                    item.setChecked(true);
                }
                return;

            case 0:
                // The clicked view is matched against the three buttons in order, and only a
                // button with a stored message yields one. Message.obtain sends a copy, so the
                // stored message stays available for later clicks.
                if (view == ((MenuPopupItem) target).positiveButton && ((MenuPopupItem) target).positiveMessage != null) {
                    message = Message.obtain(((MenuPopupItem) target).positiveMessage);

                } else if (view == ((MenuPopupItem) target).negativeButton && ((MenuPopupItem) target).negativeMessage != null) {
                    message = Message.obtain(((MenuPopupItem) target).negativeMessage);

                } else if (view == ((MenuPopupItem) target).neutralButton && ((MenuPopupItem) target).neutralMessage != null) {
                    message = Message.obtain(((MenuPopupItem) target).neutralMessage);

                } else {
                    message = null;
                }

                // Any button message goes out first. After it, a message with what = 1 carrying
                // result is sent to handler on every click, even when no button matched.
                if (message != null) {
                    message.sendToTarget();
                }

                (((MenuPopupItem) target).handler.obtainMessage(1,
                        ((MenuPopupItem) target).result)).sendToTarget();
                return;

            default:
                SilentModeActivity activity8 = (SilentModeActivity) target;

                // Nothing happens unless canChangeSettings allows it.
                if (SilentModeActivity.canChangeSettings(activity8)) {
                    Switch switchButton = activity8.doNotDisturbSwitch;
                    // The switch is flipped in code, and updateViews runs before the new state is
                    // acted on.
                    switchButton.setChecked(!switchButton.isChecked());

                    activity8.updateViews();

                    // Turning on schedules through scheduleDoNotDisturb with false. Turning off
                    // writes 0 to both the start and end keys, and apply() commits them
                    // asynchronously.
                    if (activity8.doNotDisturbSwitch.isChecked()) {
                        SilentModeActivity.scheduleDoNotDisturb(activity8, false);
                    } else {
                        SharedPreferences.Editor editor = activity8.preferences.edit();
                        editor.putLong("prefDoNotDisturbStart", 0);
                        editor.putLong("prefDoNotDisturbEnd", 0);
                        editor.apply();
                    }
                }
        }
    }
}
