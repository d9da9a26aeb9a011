/*
 * Handles clicks from three kinds of list dialogs, chosen by mode: a spinner's dialog-style popup
 * (mode 0), a picker for one alarm setting (mode 1), and an action on an alarm list row (any other
 * mode). In mode 0 the class also serves as the popup itself: show2 builds a single-choice dialog
 * from the adapter, and a click copies the chosen position back to the owning spinner. The four
 * fields hold different objects depending on the mode, and onClick casts them to match. In mode 1,
 * dialog holds the setting key, prompt the value array and adapter the summary TextView. In the
 * default branch, dialog holds the row holder, adapter the ListView and prompt the row view.
 */
package alarmclock.popup;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.AlarmDetailsActivity;

import app.alarm.ui.AlertDialog2;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.AlertDialogParams;
import app.alarm.ui2.ActionClickListener;
import app.ads.AlarmActionListener;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.alarm.AlarmStore;
import alarm.list.AlarmListAdapter;
import app.logging.Logger2;
import transition.TransitionHelper;
import app.alarm.notification.ClickActionHolder;

import java.util.Map;
import java.util.Objects;

public final class DialogPopup implements DialogInterface.OnClickListener,
        CaptchaShowListener {
    /**
     * Picks the onClick branch: 0 for the spinner, 1 for an alarm setting, anything else for the
     * alarm list row action. It is fixed at construction.
     */
    public final int mode;
    /**
     * In mode 0 this is the ListAdapter that show2 lists and that onClick asks for item ids. In
     * other modes it is the view passed to the second constructor.
     */
    public Object adapter;
    /**
     * In mode 0 this is the AlertDialog2 built by show2, or null before show2 and after dismiss.
     * onClick reads it as the setting key in mode 1 and as the row holder otherwise.
     */
    public Object dialog;
    /**
     * The owner is the spinner in mode 0, the AlarmDetailsActivity in mode 1 and an
     * AlarmActionListener otherwise.
     */
    public final Object owner;
    /**
     * Holds the dialog title in mode 0, the String[] of stored values in mode 1 and the row view
     * otherwise.
     */
    public Object prompt;

    /**
     * Builds the spinner form: mode 0 with no dialog, adapter or prompt yet. setAdapter must be
     * called before show2 will display anything.
     */
    public DialogPopup(EditorActionListener editorActionListener) {
        this.mode = 0;
        this.owner = editorActionListener;
    }

    /**
     * Builds the form used by the non-spinner modes. The listView argument is kept in the adapter
     * field, and no dialog is built here.
     */
    public DialogPopup(Object owner, Object dialog, View listView, Object prompt, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
        this.adapter = listView;
        this.prompt = prompt;
    }

    @Override
    public boolean isShowing2() {
        Object object;
        object = this.dialog;
        return object != null ? ((AlertDialog2)object).isShowing() : false;
    }

    @Override
    public int getHorizontalOffset() {
        return 0;
    }

    @Override
    public Drawable getBackground() {
        return null;
    }

    @Override
    public void dismiss() {
        AlertDialog2 alertDialog2 = (AlertDialog2)this.dialog;
        if (alertDialog2 != null) {
            alertDialog2.dismiss();
            this.dialog = null;
        }
    }

    @Override
    public void setPrompt(CharSequence charSequence) {
        this.prompt = charSequence;
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable2) {
        Log.e("AppCompatSpinner", "Cannot set popup background for MODE_DIALOG, ignoring");
    }

    @Override
    public void setVerticalOffset(int n) {
        Log.e("AppCompatSpinner", "Cannot set vertical offset for MODE_DIALOG, ignoring");
    }

    @Override
    public void setHorizontalOriginalOffset(int n) {
        Log.e("AppCompatSpinner", "Cannot set horizontal (original) offset for MODE_DIALOG, ignoring");
    }

    @Override
    public void setHorizontalOffset(int n) {
        Log.e("AppCompatSpinner", "Cannot set horizontal offset for MODE_DIALOG, ignoring");
    }

    @Override
    public void show2(int n, int n2) {
        ListAdapter listAdapter = (ListAdapter)this.adapter;
        // Without an adapter there is nothing to list, so no dialog is created and the dialog
        // field is left as it was.
        if (listAdapter == null) {
            return;
        }
        EditorActionListener spinner = (EditorActionListener)this.owner;
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(spinner.getPopupContext());
        CharSequence charSequence = (CharSequence)this.prompt;
        // With no prompt the dialog is shown without a title.
        if (charSequence != null) {
            alertDialogBuilder.setTitle(charSequence);
        }
        listAdapter = (ListAdapter)this.adapter;
        // The spinner's current item starts checked; for example, selection 2 opens the dialog
        // with the third row ticked.
        int selectedItemPosition = spinner.getSelectedItemPosition();
        AlertDialogParams params = (AlertDialogParams)alertDialogBuilder.params;
        params.adapter = listAdapter;
        // Passing this object as the listener sends every row tap through onClick's mode 0 path.
        params.onClickListener = this;
        params.checkedItem = selectedItemPosition;
        params.isSingleChoice = true;
        this.dialog = alertDialogBuilder.create();
        View listView = ((AlertDialog2)this.dialog).getListView();
        listView.setTextDirection(n);
        listView.setTextAlignment(n2);
        ((AlertDialog2)this.dialog).show();
    }

    @Override
    public int getVerticalOffset() {
        return 0;
    }

    @Override
    public CharSequence getPrompt() {
        return (CharSequence)this.prompt;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        // mode 0: spinner item picked, 1: alarm setting value picked, other: alarm list row action
        switch (this.mode) {
            default: {
                // Reaches the list adapter through the owner: the AlarmActionListener's data is an
                // ActionClickListener whose target is the AlarmListAdapter.
                AlarmListAdapter alarmListAdapter = (AlarmListAdapter)((ActionClickListener)((AlarmActionListener)this.owner).data).target;
                android.support.v4.media.b_2 row = (android.support.v4.media.b_2)this.dialog;
                ViewGroup listView = (ViewGroup)this.adapter;
                View rowView = (View)this.prompt;
                int activeTextColor = AlarmListAdapter.activeTextColor;
                String alarmId = (String)row.a;
                AlarmStore alarmRepository = alarmListAdapter.alarmRepository;
                // When isAlarmNotExpired is false, the alarm is reactivated and a warning shown
                // instead of deleting it. The row keeps its controls, listener and position.
                if (!alarmRepository.isAlarmNotExpired(alarmId)) {
                    alarmRepository.reactivateFailedAlarm((String)row.a);
                    alarmRepository.showReactivatedWarning();
                    return;
                }
                // The map returned by deleteAlarm is kept so the delayed action posted below can
                // use it once the row has slid out.
                Map deletedAlarms = alarmRepository.deleteAlarm((String)row.a, false, true);
                // Drops every selected id and checked row so no stale selection remains after the
                // row goes.
                alarmListAdapter.selectedIds.clear();
                AbsListView absListView = (ListView)listView;
                absListView.clearChoices();
                // Switching through CHOICE_MODE_NONE and back to CHOICE_MODE_MULTIPLE_MODAL resets
                // the list's choice state. It leaves the list ready for a fresh multi-select with
                // nothing checked.
                absListView.setChoiceMode(0);
                absListView.setChoiceMode(3);
                ((ImageButton)row.b).setEnabled(false);
                ((SwitchCompat)row.d).setEnabled(false);
                // The row's button and switch are disabled and its click listener removed first,
                // so a second tap cannot act on an alarm that is already being removed during the
                // slide-out.
                rowView.setOnClickListener(null);
                Animation animation = AnimationUtils.loadAnimation(alarmListAdapter.getContext(), R.anim.custom_slide_out_right);
                rowView.startAnimation(animation);
                // The ClickActionHolder runs after a delay equal to the slide-out animation's
                // duration. It receives the adapter, the animation, the deleted map, the list, the
                // row and the constant 5.
                new Handler().postDelayed(new ClickActionHolder(alarmListAdapter, animation, deletedAlarms, listView, row, 5), animation.getDuration());
                return;
            }
            case 1: {
                int n2;
                String summary;
                AlarmDetailsActivity activity = (AlarmDetailsActivity)this.owner;
                // Look up the stored value for the chosen position
                int index = 0;
                int value;
                // Walks the value array until index equals n and parses that entry; for example,
                // values {"0","5","10"} with n=1 stores 5. A position past the end logs and stores
                // 0, and Integer.valueOf throws on a non-numeric entry.
                while (true) {
                    String[] values = (String[])this.prompt;
                    if (index >= values.length) {
                        Logger2.log("AlarmDetailsActivity", "getPosition() - unable to determine position: " + n);
                        value = 0;
                        break;
                    }
                    if (index == n) {
                        value = Integer.valueOf(values[index]);
                        break;
                    }
                    index++;
                }
                // The new value is saved under the key in dialog before anything else, because the
                // visibility checks below read it back from alarmSettings by that key.
                activity.alarmSettings.put((String)this.dialog, value);
                Objects.toString(activity.alarmSettings.get((String)this.dialog));
                RelativeLayout rootLayout = (RelativeLayout)activity.findViewById(R.id.relativeLayoutDetailsRoot);
                // Finds which summary was tapped by comparing the adapter field by reference with
                // each of the activity's summary TextViews. Each branch then shows the display
                // entry for the setting's key, some wrapped in a format string.
                if ((TextView)this.adapter == activity.soundTypeSummary) {
                    activity.updateSoundTypeSummary();
                } else {
                    if ((TextView)this.adapter == activity.crescendoDurationSummary) {
                        summary = activity.getEntryForValue(R.array.pref_common_CrescendoDuration_entries, R.array.pref_common_CrescendoDuration_values, "pref_alarm_VolumeCrescendoDuration");
                        activity.crescendoDurationSummary.setText(activity.getString(R.string.string_placeholder, summary));
                    } else if ((TextView)this.adapter == activity.speakTimeDelaySummary) {
                        String speakDelay = activity.getStringSetting("pref_alarm_SpeakTimeDelay");
                        // Speak delays of "0" or "1" use the plain placeholder format; any other
                        // delay uses the speak-delay summary format around the same entry.
                        n2 = speakDelay.equals("0") || speakDelay.equals("1") ? R.string.string_placeholder : R.string.settings_common_speak_delay_summary;
                        summary = activity.getEntryForValue(R.array.pref_common_SpeakTimeDuration_entries, R.array.pref_common_SpeakTimeDuration_values, "pref_alarm_SpeakTimeDelay");
                        activity.speakTimeDelaySummary.setText(activity.getString(n2, summary));
                    } else if ((TextView)this.adapter == activity.snoozeDurationSummary) {
                        summary = activity.getEntryForValue(R.array.pref_alarm_SnoozeDuration_entries, R.array.pref_alarm_SnoozeDuration_values, "pref_alarm_SnoozeDuration");
                        activity.snoozeDurationSummary.setText(summary);
                    } else if ((TextView)this.adapter == activity.snoozeShortenSummary) {
                        summary = activity.getEntryForValue(R.array.pref_alarm_SnoozeShorten_entries, R.array.pref_alarm_SnoozeShorten_values, "pref_alarm_SnoozeShorten");
                        activity.snoozeShortenSummary.setText(summary);
                    } else if ((TextView)this.adapter == activity.snoozeMaximumSummary) {
                        summary = activity.getEntryForValue(R.array.pref_alarm_SnoozeMaximum_entries, R.array.pref_alarm_SnoozeMaximum_values, "pref_alarm_SnoozeMaximum");
                        activity.snoozeMaximumSummary.setText(summary);
                    } else if ((TextView)this.adapter == activity.autoSnoozeDurationSummary) {
                        summary = activity.getEntryForValue(R.array.pref_common_AutoDismissSnoozeDuration_entries, R.array.pref_common_AutoDismissSnoozeDuration_values, "pref_alarm_AutoSnoozeDuration");
                        activity.autoSnoozeDurationSummary.setText(summary);
                    } else if ((TextView)this.adapter == activity.autoDismissDurationSummary) {
                        summary = activity.getEntryForValue(R.array.pref_common_AutoDismissSnoozeDuration_entries, R.array.pref_common_AutoDismissSnoozeDuration_values, "pref_alarm_AutoDismissDuration");
                        activity.autoDismissDurationSummary.setText(summary);
                    } else if ((TextView)this.adapter == activity.snoozeMethodSummary) {
                        summary = activity.getEntryForValue(R.array.pref_common_DismissSnoozeMethod_entries, R.array.pref_common_DismissSnoozeMethod_values, "pref_alarm_SnoozeMethod");
                        activity.snoozeMethodSummary.setText(summary);
                    } else if ((TextView)this.adapter == activity.dismissMethodSummary) {
                        summary = activity.getEntryForValue(R.array.pref_common_DismissSnoozeMethod_entries, R.array.pref_common_DismissSnoozeMethod_values, "pref_alarm_DismissMethod");
                        activity.dismissMethodSummary.setText(summary);
                    } else if ((TextView)this.adapter == activity.mathSnoozeQuestionsSummary) {
                        summary = activity.getEntryForValue(R.array.pref_common_MathQuestions_entries, R.array.pref_common_MathQuestions_values, "pref_alarm_MathSnoozeQuestions");
                        // Both math question counts are wrapped in the same "dismiss after" format
                        // string, so snooze and dismiss read alike.
                        activity.mathSnoozeQuestionsSummary.setText(activity.getString(R.string.settings_common_math_dismiss_after, summary));
                    } else if ((TextView)this.adapter == activity.mathDismissQuestionsSummary) {
                        summary = activity.getEntryForValue(R.array.pref_common_MathQuestions_entries, R.array.pref_common_MathQuestions_values, "pref_alarm_MathDismissQuestions");
                        activity.mathDismissQuestionsSummary.setText(activity.getString(R.string.settings_common_math_dismiss_after, summary));
                    } else if ((TextView)this.adapter == activity.shakeSnoozeAttemptsSummary) {
                        summary = activity.getEntryForValue(R.array.pref_common_ShakeWalkAttempts_entries, R.array.pref_common_ShakeWalkAttempts_values, "pref_alarm_ShakeSnoozeAttempts");
                        activity.shakeSnoozeAttemptsSummary.setText(summary);
                    } else if ((TextView)this.adapter == activity.shakeDismissAttemptsSummary) {
                        summary = activity.getEntryForValue(R.array.pref_common_ShakeWalkAttempts_entries, R.array.pref_common_ShakeWalkAttempts_values, "pref_alarm_ShakeDismissAttempts");
                        activity.shakeDismissAttemptsSummary.setText(summary);
                    } else if ((TextView)this.adapter == activity.walkingSnoozeStepsSummary) {
                        summary = activity.getEntryForValue(R.array.pref_common_ShakeWalkAttempts_entries, R.array.pref_common_ShakeWalkAttempts_values, "pref_alarm_WalkingSnoozeSteps");
                        activity.walkingSnoozeStepsSummary.setText(summary);
                    } else if ((TextView)this.adapter == activity.walkingDismissStepsSummary) {
                        summary = activity.getEntryForValue(R.array.pref_common_ShakeWalkAttempts_entries, R.array.pref_common_ShakeWalkAttempts_values, "pref_alarm_WalkingDismissSteps");
                        activity.walkingDismissStepsSummary.setText(summary);
                    } else if ((TextView)this.adapter == activity.speakTimeRepeatSummary) {
                        summary = activity.getEntryForValue(R.array.pref_common_SpeakTimeRepeat_entries, R.array.pref_common_SpeakTimeRepeat_values, "pref_alarm_SpeakTimeRepeat");
                        activity.speakTimeRepeatSummary.setText(summary);
                    } else if ((TextView)this.adapter == activity.maydayDurationSummary) {
                        String maydayDuration = activity.getStringSetting("pref_alarm_MaydayDuration");
                        // A mayday duration of "0" uses the plain placeholder; any other value
                        // uses the mayday summary format.
                        n2 = maydayDuration.equals("0") ? R.string.string_placeholder : R.string.settings_alarm_mayday_duration_summary;
                        summary = activity.getEntryForValue(R.array.pref_alarm_MaydayDuration_entries, R.array.pref_alarm_MaydayDuration_values, "pref_alarm_MaydayDuration");
                        activity.maydayDurationSummary.setText(activity.getString(n2, summary));
                    } else {
                        // An unmatched view updates no summary and only logs the key. The layout
                        // switch below still runs for that key.
                        Logger2.log("AlarmDetailsActivity", "updateSummary() - unable to find the proper summary to update for key: " + (String)this.dialog);
                    }
                }
                // Only five keys change the layout. They map to 0 through 4 for the switch below,
                // and any other key maps to -1, which matches no case. n is reused here, so the
                // clicked position is no longer available from this point on.
                switch ((String)this.dialog) {
                    case "pref_alarm_SpeakTimeDelay": {
                        n = 0;
                        break;
                    }
                    case "pref_alarm_SoundType": {
                        n = 1;
                        break;
                    }
                    case "pref_alarm_SnoozeMethod": {
                        n = 2;
                        break;
                    }
                    case "pref_alarm_MaydayDuration": {
                        n = 3;
                        break;
                    }
                    case  "pref_alarm_DismissMethod": {
                        n = 4;
                        break;
                    }
                    default: {
                        n = -1;
                    }
                }
                switch (n) {
                    case 4: {
                        // Dismiss method "1" shows the math block, "3" the shake block and "4" the
                        // walking block, where 0 is VISIBLE and 8 is GONE. The separator shows if
                        // any of them does; for example, "3" shows only the shake block plus the
                        // separator. The delayed transition animates these changes.
                        TransitionHelper.beginDelayedTransition(rootLayout, null);
                        View mathWrapper = (LinearLayout)activity.findViewById(R.id.linearLayoutDetailsMathDismissWrapper);
                        boolean math = activity.alarmSettings.get((String)this.dialog).toString().equals("1");
                        mathWrapper.setVisibility(math ? 0 : 8);
                        View shakeLayout = (LinearLayout)activity.findViewById(R.id.linearLayoutDetailsDismissShake);
                        boolean shake = activity.alarmSettings.get((String)this.dialog).toString().equals("3");
                        shakeLayout.setVisibility(shake ? 0 : 8);
                        View walkingLayout = (LinearLayout)activity.findViewById(R.id.linearLayoutDetailsDismissWalking);
                        boolean walking = activity.alarmSettings.get((String)this.dialog).toString().equals("4");
                        walkingLayout.setVisibility(walking ? 0 : 8);
                        // The ACTIVITY_RECOGNITION request is made only when walking is chosen,
                        // Logger2 reports the permission is needed, and checkSelfPermission
                        // returns something other than PERMISSION_GRANTED (0).
                        if (walking && Logger2.isActivityRecognitionPermissionRequired() && ContextCompat.checkSelfPermission(activity, "android.permission.ACTIVITY_RECOGNITION") != 0) {
                            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACTIVITY_RECOGNITION"}, 1255);
                        }
                        activity.findViewById(R.id.horizontalRuleDetailsDismissMathShakeWalking).setVisibility(math || shake || walking ? 0 : 8);
                        break;
                    }
                    case 3: {
                        // A mayday duration of "0" shows both the auto-dismiss and auto-snooze
                        // wrappers; any other value hides both.
                        TransitionHelper.beginDelayedTransition(rootLayout, null);
                        View autoDismissWrapper = (LinearLayout)activity.findViewById(R.id.linearLayoutDetailsAutoDismissMaydayWrapper);
                        View autoSnoozeWrapper = (LinearLayout)activity.findViewById(R.id.linearLayoutDetailsAutoSnoozeMaydayWrapper);
                        // n2 is reused here to hold a visibility value, 0 or 8, instead of a
                        // string resource id.
                        n2 = activity.alarmSettings.get((String)this.dialog).toString().equals("0") ? 0 : 8;
                        autoDismissWrapper.setVisibility(n2);
                        autoSnoozeWrapper.setVisibility(n2);
                        break;
                    }
                    case 2: {
                        // Follows the same value-to-block rule as the dismiss method case, but for
                        // the snooze-side blocks and separator.
                        TransitionHelper.beginDelayedTransition(rootLayout, null);
                        View mathWrapper = (LinearLayout)activity.findViewById(R.id.linearLayoutDetailsMathSnoozeWrapper);
                        boolean math = activity.alarmSettings.get((String)this.dialog).toString().equals("1");
                        mathWrapper.setVisibility(math ? 0 : 8);
                        View shakeLayout = (LinearLayout)activity.findViewById(R.id.linearLayoutDetailsSnoozeShake);
                        boolean shake = activity.alarmSettings.get((String)this.dialog).toString().equals("3");
                        shakeLayout.setVisibility(shake ? 0 : 8);
                        View walkingLayout = (LinearLayout)activity.findViewById(R.id.linearLayoutDetailsSnoozeWalking);
                        boolean walking = activity.alarmSettings.get((String)this.dialog).toString().equals("4");
                        walkingLayout.setVisibility(walking ? 0 : 8);
                        if (walking && Logger2.isActivityRecognitionPermissionRequired() && ContextCompat.checkSelfPermission(activity, "android.permission.ACTIVITY_RECOGNITION") != 0) {
                            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACTIVITY_RECOGNITION"}, 1255);
                        }
                        activity.findViewById(R.id.horizontalRuleDetailsSnoozeMathShakeWalking).setVisibility(math || shake || walking ? 0 : 8);
                        break;
                    }
                    case 0: {
                        // The speak-time repeat row and its rule are visible for any delay except
                        // "0"; for example, "2" gives 0 (VISIBLE) and "0" gives 8 (GONE).
                        n2 = activity.alarmSettings.get((String)this.dialog).toString().equals("0") ^ true ? 0 : 8;
                        TransitionHelper.beginDelayedTransition(rootLayout, null);
                        ((LinearLayout)activity.findViewById(R.id.linearLayoutDetailsSpeakTimeRepeat)).setVisibility(n2);
                        activity.findViewById(R.id.horizontalRuleDetailsSpeakTimeRepeat).setVisibility(n2);
                        break;
                    }
                    case 1: {
                        String soundType = activity.alarmSettings.get((String)this.dialog).toString();
                        // Sound types "0" through "5" each call their own apply method on the
                        // activity; any other string changes nothing.
                        switch (soundType) {
                            default: {
                                break;
                            }
                            case "5": {
                                AlarmDetailsActivity.applySoundType5(activity);
                                break;
                            }
                            case "4": {
                                AlarmDetailsActivity.applySoundType4(activity);
                                break;
                            }
                            case "3": {
                                AlarmDetailsActivity.applySoundType3(activity);
                                break;
                            }
                            case "2": {
                                AlarmDetailsActivity.applySoundType(activity);
                                break;
                            }
                            case "1": {
                                AlarmDetailsActivity.applySoundType1(activity);
                                break;
                            }
                            case "0": {
                                AlarmDetailsActivity.applySoundType0(activity);
                            }
                        }
                    }
                }
                // Mode 1 closes the dialog through the interface passed in, because its dialog
                // field holds the setting key rather than a dialog.
                dialogInterface.dismiss();
                return;
            }
            case 0: 
        }
        // In mode 0 the spinner takes the clicked position. If the spinner has an item click
        // listener, it is fired with that row's id from the adapter, and then the popup closes and
        // the dialog field is cleared.
        AdapterView view = (EditorActionListener)this.owner;
        view.setSelection(n);
        if (view.getOnItemClickListener() != null) {
            view.performItemClick(null, n, ((ListAdapter)this.adapter).getItemId(n));
        }
        this.dismiss();
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        this.adapter = listAdapter;
    }
}
