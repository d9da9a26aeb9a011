/*
 * Handles dialog button clicks for several screens. actionType picks the behavior, and data and
 * target are cast to whatever that case needs, so each type code must be paired with matching
 * objects. Codes 0 to 6 share text, delete selected timers, create a timer, start a backup,
 * request notification permission, remove a radio station and confirm an alarm preview. Any other
 * code treats which as the chosen alarm row menu item. Delete and preview in that menu open a
 * confirmation dialog tracked in the adapter's dialogs list, and preview's OK button is a code 6
 * listener holding this one as data.
 */
package app.ads;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmService;
import com.midara.alarmclock.views.AlarmDetailsActivity;
import com.midara.alarmclock.views.BackupRestoreActivity;
import com.midara.alarmclock.views.CustomRadioStreamActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.alarm.AlarmStore;
import app.alarm.TimerManager;
import app.alarm.notification.ClickActionHolder;
import app.alarm.ui.ErrorLogger;
import app.alarm.ui.PickerHolder;
import app.alarm.ui2.ActionClickListener;
import app.alarm.ui2.AsyncWorker;
import app.alarm.ui2.ToastUtils;
import app.compat.ApiCompat;
import app.compat.Utility;
import formatters.PercentFormatter;
import app.listeners.ThemedBaseActivity;
import power.WakeLocks;
import app.text.StringUtils;
import app.logging.Logger2;
import alarm.list.AlarmListAdapter;
import alarm.list.DismissListener;
import alarm.list.TimerListAdapter;
import alarmui.FragmentLoadTask;
import alarmui.MultiSelectModeCallback;
import alarmui.TimerFabClickListener;
import alarmui.TimerFragment;
import alarmclock.popup.DialogPopup;
import android.support.v4.media.b_2;
import app.ads.internal.AppGlobals;

public final class AlarmActionListener implements DialogInterface.OnClickListener {
    /**
     * Values 0 to 6 select a dedicated case, and every other value falls through to the alarm row
     * menu handling.
     */
    public final int actionType;
    /**
     * Its runtime type depends on actionType: a String for codes 0, 3, 4 and 5, a listener or
     * callback object for the others.
     */
    public final Object data;
    /**
     * Also cast per case, for example to an ActionMode for code 1, a b_2 row holder for code 6 and
     * a View in the row menu.
     */
    public final Object target;

    public AlarmActionListener(int actionType, Object data, Object target) {
        this.actionType = actionType;
        this.data = data;
        this.target = target;
    }

    /**
     * Same fields as the other constructor with the parameters reordered, so a String payload can
     * be passed first.
     */
    public AlarmActionListener(String data, int actionType, Object target) {
        this.actionType = actionType;
        this.target = target;
        this.data = data;
    }

    /**
     * Wraps the row action name under the key "item_name"; the row menu uses it for its analytics
     * event.
     */
    public static Bundle createItemBundle(String itemName) {
        return ErrorLogger.createBundle("item_name", itemName);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The action type selects which dialog this listener serves
        switch (actionType) {
            // Sends the data text as plain text through a system chooser titled "Share via",
            // launched from the DebugDialogController's context.
            case 0: {
                DebugDialogController dActivity = (DebugDialogController) target;
                String selectedText = (String) data;
                DialogUtils dialogUtils = AppGlobals.instance.dialogUtils;
                Intent shareIntent = new Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, selectedText);
                Intent chooserIntent = Intent.createChooser(shareIntent, "Share via");
                DialogUtils.startActivity(dActivity.context, chooserIntent);
                break;
            }
            // Deletes every timer selected in multi-select mode. The TimerFragment is reached
            // through the callback's owner task.
            case 1: {
                MultiSelectModeCallback modeCallback = (MultiSelectModeCallback) data;
                FragmentLoadTask loadTask = (FragmentLoadTask) modeCallback.owner;
                TimerFragment timerFragment = (TimerFragment) loadTask.target;

                ListView timerList = timerFragment.timerList;
                // The list's adapter is a HeaderViewListAdapter, so it is unwrapped to reach the
                // TimerListAdapter that holds the timer store and the selection.
                TimerListAdapter adapter = (TimerListAdapter) ((HeaderViewListAdapter) timerList.getAdapter()).getWrappedAdapter();

                TimerManager timerManager = adapter.timerStore;
                Set<String> selectedIds = adapter.selectedIds;

                // The whole batch runs under TimerManager.lock, so the deletions are not
                // interleaved with other code that locks it.
                synchronized (TimerManager.lock) {
                    Iterator<String> it = selectedIds.iterator();

                    while (true) {
                        // The try sits inside the loop, so a failing deletion is logged and
                        // reported with the "timer_manager_delete_multiple" code, then iteration
                        // resumes instead of abandoning the remaining ids.
                        try {
                            if (!it.hasNext()) {
                                break;
                            }
                            String str = (String) it.next();
                            // Timers for which isNotAboutToFire returns false are left in place
                            // even though they were selected.
                            if (timerManager.isNotAboutToFire(str)) {
                                timerManager.deleteTimer(str, false);
                            }
                        } catch (Exception e) {
                            Logger2.log("TimerManager", "deleteMultipleTimers() - error trying to delete multiple timers: " + e.getMessage());
                            Utility.logMiscError(timerManager.context, "timer_manager_delete_multiple");
                        }
                    }
                }

                // The selection is cleared only after the loop; finishing the ActionMode then
                // leaves multi-select mode.
                adapter.selectedIds.clear();
                adapter.notifyDataSetChanged();

                ((ActionMode) target).finish();
                break;
            }
            case 2: {
                // Creates a timer from the picker dialog, but only when
                // Utility.canScheduleAlarmOrShowFixDialog allows it for the "timer_dialog" source.
                TimerFabClickListener fabListener = (TimerFabClickListener) data;
                String sname = "timer_dialog";

                if (Utility.canScheduleAlarmOrShowFixDialog(fabListener.fragment.k(), sname)) {

                    PickerHolder pickerHolder = (PickerHolder) target;

                    ((NumberPicker) pickerHolder.hours).clearFocus();
                    // Clearing focus before getValue commits any number typed into the picker's
                    // text field, so the typed value is read rather than the previous one.
                    int hours = Integer.valueOf(((NumberPicker) pickerHolder.hours).getValue());
                    ((NumberPicker) pickerHolder.minutes).clearFocus();
                    int minutes = Integer.valueOf(((NumberPicker) pickerHolder.minutes).getValue());
                    ((NumberPicker) pickerHolder.seconds).clearFocus();
                    int seconds = Integer.valueOf(((NumberPicker) pickerHolder.seconds).getValue());

                    // An all-zero duration creates nothing. For example, 0 h 0 min 5 s creates a
                    // timer, and 0 h 0 min 0 s is ignored. createTimer takes the label before the
                    // seconds.
                    if (!(hours == 0 && minutes == 0 && seconds == 0)) {
                        fabListener.fragment.getTimerManager().createTimer(hours, minutes, ((EditText) pickerHolder.label).getText().toString(), seconds);
                    }
                }
                break;
            }
            case 3: {
                BackupRestoreActivity activity = (BackupRestoreActivity) target;
                String input = (String) data;
                // Shared preferences live in a shared_prefs folder beside the device-protected
                // files directory, so the parent of getFilesDir is used.
                String prefsDir = activity.createDeviceProtectedStorageContext().getFilesDir().getParent() + "/shared_prefs/";
                String manufacturer = Build.MANUFACTURER;
                // The manufacturer's first letter is upper-cased, and an empty manufacturer is
                // passed as an empty string rather than indexed.
                StringBuilder deviceBuilder = StringUtils.builderOf(manufacturer.isEmpty() ? "" : manufacturer.substring(0, 1).toUpperCase() + manufacturer.substring(1), "&");
                deviceBuilder.append(Build.MODEL);
                // Underscores, spaces and dots all become "&", so a model such as "Model X.2"
                // turns into "Model&X&2".
                String device = deviceBuilder.toString().replace("_", "&").replace(" ", "&").replace(".", "&").trim();
                // If nothing but "&" characters remain, for example with an empty manufacturer and
                // model, the name falls back to "Unknown".
                String deviceName = device.replace("&", "").isEmpty() ? "Unknown" : device;
                // The zip name starts with the current time in milliseconds, "_800_", the device
                // name and "_"; PercentFormatter.appendAndBuild then adds the SDK level and
                // ".zip".
                String fileName = PercentFormatter.appendAndBuild(new StringBuilder().append(System.currentTimeMillis()).append("_").append(800).append("_").append(deviceName).append("_"), Build.VERSION.SDK_INT, ".zip");
                String filePath = activity.createDeviceProtectedStorageContext().getCacheDir().getPath() + "/" + fileName;
                // prepareBackup runs on the click thread before the ClickActionHolder of kind 4 is
                // posted to AsyncWorker. That holder carries the prefs folder, cache path, file
                // name and the input text.
                activity.prepareBackup();

                AsyncWorker.post(new ClickActionHolder(activity, prefsDir, filePath, fileName, input, 4));
                break;
            }
            case 4: {
                ThemedBaseActivity activity = (ThemedBaseActivity) target;
                String suffix = (String) data;
                // The analytics item is "requested_subsequent" plus the data suffix, logged before
                // the permission prompt appears.
                Bundle args = Utility.createItemBundle("requested_subsequent" + suffix);
                Utility.logAnalyticsEvent(activity, "notification_permission", args);

                // 14445 is the request code the activity's permission result will carry.
                androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 14445);
                break;
            }
            case 5: {
                CustomRadioStreamActivity activity = (CustomRadioStreamActivity) target;

                String stationLocation = (String) data;

                // The selection is cleared when it points at the removed location, so the activity
                // does not keep a station that is no longer in the list.
                if (activity.selectedStation != null
                        && activity.selectedStation.location.equals(stationLocation)) {
                    activity.selectedStation = null;
                }
                activity.stations.remove(stationLocation);
                activity.refresh();

                break;
            }
            case 6: {
                // Confirms an alarm preview. data is the row menu listener that opened the dialog,
                // and its data is the ActionClickListener whose target is the AlarmListAdapter.
                AlarmActionListener previewListener = (AlarmActionListener) data;

                AlarmStore alarmStore = ((AlarmListAdapter) ((ActionClickListener) previewListener.data).target).alarmRepository;
                AlarmStore alarmStore2 = ((AlarmListAdapter) ((ActionClickListener) previewListener.data).target).alarmRepository;

                b_2 rowHolder = (b_2) target;

                // The preview uses the row alarm's stored hour and minutes, its key and an empty
                // map; a null result means no preview alarm was created.
                String intentExtraName = alarmStore.createPreviewAlarm(
                        ErrorLogger.getIntValue(alarmStore2, (String) rowHolder.a, "alarmTriggerHourOfDay"),
                        ErrorLogger.getIntValue(((AlarmListAdapter) ((ActionClickListener) previewListener.data).target).alarmRepository, (String) rowHolder.a, "alarmTriggerMinutes"),
                        (String) rowHolder.a,
                        new HashMap<>());

                if (intentExtraName != null) {

                    Context context = ((AlarmListAdapter) ((ActionClickListener) previewListener.data).target).getContext();

                    Intent serviceIntent = new Intent(context, AlarmService.class);
                    serviceIntent.setAction("startAction");
                    // AlarmService receives "startAction" with the preview's key under
                    // "intentExtraName".
                    serviceIntent.putExtra("intentExtraName", intentExtraName);

                    // The wake lock is taken before either start path below.
                    WakeLocks.acquire(context);

                    // When Logger2.supportsForegroundService() is true, the service starts through the foreground
                    // compat helper; otherwise it starts with startService.
                    if (Logger2.supportsForegroundService()) {
                        ApiCompat.startForegroundServiceCompat(context, serviceIntent);
                    } else {
                        context.startService(serviceIntent);
                    }
                } else {
                    // On failure, an error toast shows the preview error string.
                    int errorMessageId = R.string.settings_alarm_preview_error;

                    Context context = ((AlarmListAdapter) ((ActionClickListener) previewListener.data).target).getContext();

                    ToastUtils.showErrorToast(context, context.getString(errorMessageId), true);
                }

                break;
            }
            default: {
                String logString;

                // An AlertDialog2 is dropped from the adapter's tracked dialogs before the action
                // runs, since this click closes it.
                if (dialogInterface instanceof app.alarm.ui.AlertDialog2) {
                    ((AlarmListAdapter) ((ActionClickListener) data).target).dialogs.remove(dialogInterface);
                }
                switch (which) {
                    // edit
                    case 0: {
                        ActionClickListener clickListener = (ActionClickListener) data;

                        Intent intent = new Intent(((AlarmListAdapter) clickListener.target).getContext(), AlarmDetailsActivity.class);
                        // The row holder's a field is the alarm key that AlarmDetailsActivity
                        // receives under "intentExtraName".
                        intent.putExtra("intentExtraName", (String) ((b_2) clickListener.data).a);
                        ((AlarmListAdapter) clickListener.target).getContext().startActivity(intent);

                        logString = "edit";

                        break;
                    }
                    // copy
                    case 1: {
                        // Duplicates an alarm under AlarmStore.lock, so the id counter, the alarm
                        // map and the stored key list change together.
                        ActionClickListener copyListener = (ActionClickListener) data;

                        AlarmStore copyStore = ((AlarmListAdapter) copyListener.target).alarmRepository;
                        String alarmKey = (String) ((b_2) copyListener.data).a;

                        synchronized (AlarmStore.lock) {
                            // Works on a copy, so the source alarm's own map is not modified by
                            // the edits below.
                            HashMap<String, Object> origMap = new HashMap<String, Object>((Map) AlarmStore.alarms.get(alarmKey));
                            origMap.put("apiReferrer", "");
                            // The copy takes the "id" value from defaultValues, and the global
                            // "id" preference is written as that value plus one. For example, id 7
                            // gives the copy 7 and stores 8.
                            int id = Integer.valueOf(AlarmStore.defaultValues.get("id").toString());
                            origMap.put("id", id);
                            AlarmStore.putGlobalPref(id + 1, "id");
                            // isActive is removed so the field loop does not copy it; the copy is
                            // set inactive at the end instead.
                            origMap.remove("isActive");

                            String newKey = AlarmStore.generateAlarmKey();

                            // The new key starts from a fresh copy of defaultValues, and every
                            // remaining field of the source then overwrites it.
                            AlarmStore.alarms.put(newKey, new TreeMap<String, Object>(AlarmStore.defaultValues));

                            Set<String> prefsNames = origMap.keySet();
                            for (String name : prefsNames) {
                                Object prefValue = origMap.get(name);
                                copyStore.putAlarmValue(newKey, name, prefValue, false);
                            }

                            int alarmType = Integer.valueOf(AlarmStore.getAlarmField(newKey, "alarmType"));
                            // For alarm types 2 to 5 the trigger time is recalculated for the
                            // copy, and the original trigger time is set to the same value.
                            if (alarmType == 2
                                    || alarmType == 3
                                    || alarmType == 4
                                    || alarmType == 5) {
                                long newTriggerMillis = copyStore.calculateTriggerMillis(newKey);

                                copyStore.putAlarmValue(newKey, "alarmTriggerTimeInMillis", newTriggerMillis, false);
                                copyStore.putAlarmValue(newKey, "alarmOriginalTriggerTime", newTriggerMillis, false);
                            }

                            // The skip time is reset so the copy does not inherit a pending skip.
                            copyStore.putAlarmValue(newKey, "alarmSkipTimeMillis", 0, false);

                            // The stored key list is rebuilt from every key in alarms plus the new
                            // one; the set ignores the repeat, since alarms already holds newKey.
                            Set<String> alarmKeys = new HashSet<String>(AlarmStore.alarms.keySet());
                            alarmKeys.add(newKey);

                            SharedPreferences.Editor prefsEditor = AlarmStore.globalPreferences.edit();
                            prefsEditor.putStringSet("alarmList", alarmKeys);
                            prefsEditor.apply();

                            // Marks the copy as the current alarm before it is saved as inactive.
                            AlarmStore.currentAlarmKey = newKey;

                            copyStore.putAlarmValue(newKey, "isActive", false, false);
                        }

                        logString = "copy";

                        break;
                    }
                    // delete
                    case 2: {
                        // Asks for confirmation before deleting. The OK button is a DialogPopup of
                        // kind 2 carrying this listener, the row holder, the row's ViewGroup and
                        // the parent of the clicked view.
                        ActionClickListener deleteListener = (ActionClickListener) data;

                        b_2 rowHolder = (b_2) deleteListener.data;
                        ViewGroup rowGroup = (ViewGroup) deleteListener.extra;
                        View parent = (View) ((View) target).getParent();

                        app.alarm.ui.AlertDialog2 deleteDialog = Utility.createDeleteDialog(((AlarmListAdapter) deleteListener.target).getContext(), false);

                        String okButton = ((AlarmListAdapter) deleteListener.target).getContext().getString(R.string.ok);

                        DialogPopup deleteClick = new DialogPopup(this, rowHolder, rowGroup, parent, 2);
                        // -1 is DialogInterface.BUTTON_POSITIVE.
                        deleteDialog.setButton(-1, okButton, deleteClick);

                        // The dismiss listener (kind 0) and the adapter's dialogs list keep track
                        // of this open dialog.
                        deleteDialog.setOnDismissListener(new DismissListener(this, deleteDialog, 0));

                        ((AlarmListAdapter) deleteListener.target).dialogs.add(deleteDialog);

                        deleteDialog.show();

                        logString = "delete";

                        break;
                    }
                    // preview
                    case 3: {
                        ActionClickListener previewListener = (ActionClickListener) data;

                        b_2 rowHolder = (b_2) previewListener.data;

                        app.alarm.ui.AlertDialog2 previewDialog = Utility.createPreviewDialog(((AlarmListAdapter) previewListener.target).getContext(), false);

                        String okButton = ((AlarmListAdapter) previewListener.target).getContext().getString(R.string.ok);

                        // The OK button becomes a code 6 listener with this listener as data, so
                        // code 6 can reach the adapter through it; the dismiss listener here has
                        // kind 1.
                        AlarmActionListener previewClick = new AlarmActionListener(6, this, rowHolder);
                        previewDialog.setButton(-1, okButton, previewClick);

                        previewDialog.setOnDismissListener(new DismissListener(this, previewDialog, 1));

                        ((AlarmListAdapter) previewListener.target).dialogs.add(previewDialog);

                        previewDialog.show();

                        logString = "preview";

                        break;
                    }
                    // skip
                    case 4: {
                        ActionClickListener skipListener = (ActionClickListener) data;

                        String skipKey = (String) ((b_2) skipListener.data).a;

                        // A skip is applied only when isAlarmNotExpired returns true for the
                        // alarm.
                        if (((AlarmListAdapter) skipListener.target).alarmRepository.isAlarmNotExpired(skipKey)) {
                            ((AlarmListAdapter) skipListener.target).alarmRepository.skipNextAlarm(skipKey, true);
                        }

                        logString = "skip";

                        break;
                    }
                    // clear skip
                    case 5: {
                        ActionClickListener clearListener = (ActionClickListener) data;

                        String clearKey = (String) ((b_2) clearListener.data).a;

                        // Clearing skips is also limited to alarms that have not expired, and the
                        // stored fields are checked and changed under AlarmStore.lock.
                        if (((AlarmListAdapter) clearListener.target).alarmRepository.isAlarmNotExpired(clearKey)) {

                            AlarmStore clearStore = ((AlarmListAdapter) clearListener.target).alarmRepository;

                            synchronized (AlarmStore.lock) {

                                boolean isActive = Boolean.valueOf(AlarmStore.getAlarmField(clearKey, "isActive"));
                                // An inactive alarm is only logged and left unchanged.
                                if (!isActive) {
                                    Logger2.log("AlarmManager", "clearSkips(" + clearKey + ") - alarm isn't active, cannot clear skips");
                                } else {
                                    clearStore.putAlarmValue(clearKey, "alarmSkipTimeMillis", 0, false);

                                    int alarmType = Integer.valueOf(AlarmStore.getAlarmField(clearKey, "alarmType"));

                                    // Types 2 to 5 get a freshly calculated trigger time before
                                    // the alarm is enabled again.
                                    if (alarmType == 3
                                            || alarmType == 2
                                            || alarmType == 4
                                            || alarmType == 5) {
                                        long currentTrigger = clearStore.calculateTriggerMillis(clearKey);
                                        clearStore.putAlarmValue(clearKey, "alarmTriggerTimeInMillis", currentTrigger, false);
                                        clearStore.putAlarmValue(clearKey, "alarmOriginalTriggerTime", currentTrigger, false);
                                    }

                                    clearStore.enableAlarm(clearKey, false, true, true);
                                }
                            }
                        }

                        logString = "clear_skip";
                        break;
                    }
                    default:
                        // An unknown item returns early, so no analytics event is logged for it.
                        Logger2.log("AlarmRowAdapter", "onClick() - unable to process action: " + which);
                        return;
                }

                // The event item is the action name, for example "clear_skip" for case 5.
                Bundle params = createItemBundle(logString);
                Utility.logAnalyticsEvent(((AlarmListAdapter) ((ActionClickListener) data).target).getContext(), "alarm_row_action", params);

                break;
            }
        }

    }
}
