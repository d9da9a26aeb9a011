/*
 * Answers the buttons of the multi-alarm dialogs opened by MultiSelectModeCallback, using an
 * action code fixed at construction. Code 0 deletes the selected alarms, code 1 calls
 * runActionOnSelection with false and any other code calls it with true. Each branch reaches the
 * alarm adapter through callback.owner, a FragmentLoadTask whose target is the AlarmListFragment.
 * It then works on that adapter's selectedIds.
 */
package alarmui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ActionMode;
import android.widget.HeaderViewListAdapter;

import alarm.list.AlarmListAdapter;
import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui2.AsyncWorker;
import app.compat.Utility;
import app.events.TaskRunnable;

import com.midara.alarmclock.R;

import java.util.HashSet;
import java.util.Iterator;

import f1.w_2;
import app.logging.Logger2;

public final class MultiAlarmDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MultiSelectModeCallback callback;
    public final Context context;
    /**
     * The multi-select action mode the dialog came from; deletion finishes it, and the other codes
     * pass it to runActionOnSelection.
     */
    public final ActionMode mode;

    public MultiAlarmDialogListener(MultiSelectModeCallback multiSelectModeCallback, Context context, ActionMode actionMode, int action) {
        this.action = action;
        this.callback = multiSelectModeCallback;
        this.context = context;
        this.mode = actionMode;
    }

    /**
     * Always builds the code 1 listener; its argument order differs from the general constructor.
     */
    public MultiAlarmDialogListener(MultiSelectModeCallback multiSelectModeCallback, ActionMode actionMode, Context context) {
        this.action = 1;
        this.callback = multiSelectModeCallback;
        this.mode = actionMode;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (action) {
            case 0:
                AlarmListAdapter alarmListAdapter = (AlarmListAdapter) ((HeaderViewListAdapter) ((AlarmListFragment) ((FragmentLoadTask) this.callback.owner).target).alarmListView.getAdapter()).getWrappedAdapter();
                AlarmStore alarmStore = alarmListAdapter.alarmRepository;
                HashSet<String> hashSet = alarmListAdapter.selectedIds;
                alarmStore.getClass();
                // Collects only the ids actually deleted, which are then handed to a TaskRunnable
                // with code 14 posted on AsyncWorker.
                HashSet hashSet2 = new HashSet();
                // The checks and deletes run under AlarmStore.lock, the same lock the minute
                // refresh takes while reading alarm fields.
                synchronized (AlarmStore.lock) {
                    Iterator<String> it = hashSet.iterator();
                    while (it.hasNext()) {
                        try {
                            String next = it.next();
                            // Expired or snoozed alarms stay in place, yet they still lose their
                            // selection below.
                            if (alarmStore.isAlarmNotExpired(next) && !Boolean.valueOf(AlarmStore.getAlarmField(next, "alarmIsSnoozed")).booleanValue()) {
                                alarmStore.deleteAlarm(next, false, false);
                                hashSet2.add(next);
                            }
                        } catch (Exception e) {
                            // A failure on one id is logged and the loop goes on with the next id.
                            Logger2.error("AlarmManager", "deleteMultipleAlarms() - error trying to delete multiple alarms: " + e.getMessage());
                            Utility.logMiscError(alarmStore.context, "alarm_manager_delete_multiple");
                        }
                    }
                }
                AsyncWorker.post(new TaskRunnable(alarmStore, hashSet2, 14));
                // The selection is cleared and the mode finished even when some ids were kept.
                alarmListAdapter.selectedIds.clear();
                alarmListAdapter.notifyDataSetChanged();
                Utility.logAnalyticsEvent(this.context, "multiple_alarms", Utility.createItemBundle("delete"));
                this.mode.finish();
                return;
            // Passes false to runActionOnSelection with the same action mode.
            case 1:
                ((AlarmListAdapter) ((HeaderViewListAdapter) ((AlarmListFragment) ((FragmentLoadTask) this.callback.owner).target).alarmListView.getAdapter()).getWrappedAdapter()).runActionOnSelection(this.mode, false);
                Bundle createItemBundle = Utility.createItemBundle("deactivate");
                Utility.logAnalyticsEvent(this.context, "multiple_alarms", createItemBundle);
                return;
            default:
                MultiSelectModeCallback multiSelectModeCallback = this.callback;
                // Nothing happens without a result from k(), since the scheduling check below
                // needs it.
                w_2 hostActivity = ((AlarmListFragment) ((FragmentLoadTask) multiSelectModeCallback.owner).target).k();
                if (hostActivity != null) {
                    Context context = this.context;
                    // This count includes the header row when it is checked, unlike the title in
                    // updateTitle. Above 500 the choice dialog is dismissed and a limit notice is
                    // shown instead.
                    if (((AlarmListFragment) ((FragmentLoadTask) multiSelectModeCallback.owner).target).alarmListView.getCheckedItemCount() > 500) {
                        dialogInterface.dismiss();
                        AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(this.context, SettingsManager.getDialogTheme(context));
                        alertDialogBuilder2.v(R.string.settings_common_storage_error_header);
                        alertDialogBuilder2.p(R.string.alarm_multiple_toggle_warning_limit);
                        alertDialogBuilder2.t(R.string.ok, null);
                        alertDialogBuilder2.h().show();
                        return;
                    } else if (!Utility.canScheduleAlarmOrShowFixDialog(hostActivity, "alarm_multiple_activate")) {
                        // Reached when canScheduleAlarmOrShowFixDialog returns false; only the
                        // dialog is dismissed and no alarm changes.
                        dialogInterface.dismiss();
                        return;
                    } else {
                        ((AlarmListAdapter) ((HeaderViewListAdapter) ((AlarmListFragment) ((FragmentLoadTask) multiSelectModeCallback.owner).target).alarmListView.getAdapter()).getWrappedAdapter()).runActionOnSelection(this.mode, true);
                        Bundle createItemBundle2 = Utility.createItemBundle("activate");
                        Utility.logAnalyticsEvent(this.context, "multiple_alarms", createItemBundle2);
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
