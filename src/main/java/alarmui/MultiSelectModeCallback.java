/*
 * Drives the multiple-choice action mode for either the alarm list (action 0) or the timer list
 * (any other code). owner is a FragmentLoadTask whose target is cast to AlarmListFragment or
 * TimerFragment, and every callback reaches the list and its adapter through it. Row checks update
 * the adapter's selectedIds, select-all toggles every row, and delete and toggle open confirmation
 * dialogs whose listeners act on the selection. Ending the mode clears the selection. Positions
 * are offset by one for the header row at position 0, and updateTitle keeps the count shown in the
 * title in step.
 */
package alarmui;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;

import alarm.list.AlarmListAdapter;
import alarm.list.TimerListAdapter;
import app.ads.AlarmActionListener;
import app.alarm.SettingsManager;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui2.ToastUtils;
import app.compat.Utility;

import com.midara.alarmclock.R;

import java.util.HashSet;
import java.util.Objects;

public final class MultiSelectModeCallback implements AbsListView.MultiChoiceModeListener {
    /**
     * 0 selects the alarm list branches; any other value takes the timer branches.
     */
    public final int action;
    /**
     * Always cast to FragmentLoadTask; its target is the fragment that holds the list.
     */
    public final AsyncTask owner;

    public MultiSelectModeCallback(AsyncTask asyncTask, int action) {
        this.action = action;
        this.owner = asyncTask;
    }

    /**
     * Shows the number of checked rows, minus one when the header at position 0 is checked. With
     * closeIfEmpty it also ends the mode once only the header remains checked.
     */
    public final void updateTitle(ActionMode actionMode, boolean closeIfEmpty) {
        int action = this.action;
        AsyncTask asyncTask = this.owner;
        switch (action) {
            case 0:
                FragmentLoadTask fragmentLoadTask = (FragmentLoadTask) asyncTask;
                // Example: the header plus two alarms checked gives 3, shown as 2. The header
                // alone gives 0, which ends the mode only when closeIfEmpty is true. The decrement
                // happens only when the header is checked, because && stops at the first false.
                int checkedItemCount = ((AlarmListFragment) fragmentLoadTask.target).alarmListView.getCheckedItemCount();
                // Position 0 is the list header and does not count as a selected item
                if (((AlarmListFragment) fragmentLoadTask.target).alarmListView.getCheckedItemPositions().get(0) && --checkedItemCount == 0 && closeIfEmpty) {
                    onDestroyActionMode(actionMode);
                }
                // The title is set even right after the mode was ended above.
                actionMode.setTitle(((AlarmListFragment) fragmentLoadTask.target).p().getString(R.string.alarm_delete_multiple_selected, Integer.valueOf(checkedItemCount)));
                return;
            default:
                FragmentLoadTask fragmentLoadTask2 = (FragmentLoadTask) asyncTask;
                // Same counting for the timer list.
                int checkedItemCount2 = ((TimerFragment) fragmentLoadTask2.target).timerList.getCheckedItemCount();
                if (((TimerFragment) fragmentLoadTask2.target).timerList.getCheckedItemPositions().get(0) && --checkedItemCount2 == 0 && closeIfEmpty) {
                    onDestroyActionMode(actionMode);
                }
                actionMode.setTitle(((TimerFragment) fragmentLoadTask2.target).p().getString(R.string.alarm_delete_multiple_selected, Integer.valueOf(checkedItemCount2)));
                return;
        }
    }

    /**
     * Handles delete, select-all and, for alarms only, toggle. It returns false when m() gives
     * null or for any other menu item.
     */
    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        int action = this.action;
        boolean handled = false;
        AsyncTask asyncTask = this.owner;
        switch (action) {
            case 0:
                FragmentLoadTask fragmentLoadTask = (FragmentLoadTask) asyncTask;
                // The m() result themes the dialogs and builds the toggle dialog; a null result
                // aborts with false.
                Context context = ((AlarmListFragment) fragmentLoadTask.target).m();
                if (context == null) {
                    return false;
                }
                if (menuItem.getItemId() == R.id.action_delete_list_item) {
                    Objects.toString(((AlarmListFragment) fragmentLoadTask.target).alarmListView.getCheckedItemPositions());
                    String title = Utility.getStopEmoji() + " " + ((AlarmListFragment) fragmentLoadTask.target).q(R.string.alarm_options_delete);
                    // The code 0 listener is attached with the OK label, so deletion waits for
                    // confirmation; the cancel label gets no listener.
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(((AlarmListFragment) fragmentLoadTask.target).k(), SettingsManager.getDialogTheme(context));
                    alertDialogBuilder.x(title);
                    alertDialogBuilder.p(R.string.alarm_delete_multiple_message);
                    alertDialogBuilder.t(R.string.ok, new MultiAlarmDialogListener(this, context, actionMode, 0));
                    alertDialogBuilder.r(R.string.cancel, null);
                    Dialog dialog = alertDialogBuilder.h();
                    dialog.show();
                    return true;
                } else if (menuItem.getItemId() == R.id.action_select_all_list_item) {
                    AlarmListAdapter alarmListAdapter = (AlarmListAdapter) ((HeaderViewListAdapter) ((AlarmListFragment) fragmentLoadTask.target).alarmListView.getAdapter()).getWrappedAdapter();
                    AbsListView absListView = ((AlarmListFragment) fragmentLoadTask.target).alarmListView;
                    // suppressNotify is raised for the bulk change and always lowered in finally,
                    // followed by a single notifyDataSetChanged.
                    alarmListAdapter.suppressNotify = true;
                    HashSet<String> hashSet = alarmListAdapter.selectedIds;
                    try {
                        // Works as a toggle: when every item is already selected all are cleared,
                        // otherwise all are selected. For example, 3 items with 1 selected adds
                        // all 3 ids and checks positions 1, 2 and 3.
                        if (hashSet.size() == alarmListAdapter.items.length) {
                            hashSet.clear();
                            absListView.clearChoices();
                        } else {
                            // Ids come from each item's toString, the same way
                            // onItemCheckedStateChanged stores them.
                            for (Object item : alarmListAdapter.items) {
                                hashSet.add(item.toString());
                            }
                            // Positions start at 1 because position 0 is the header.
                            for (int position = 1; position <= alarmListAdapter.items.length; position++) {
                                absListView.setItemChecked(position, true);
                            }
                        }
                    } catch (Exception e) {
                        // A failure is logged and shown as a generic error toast, and the finally
                        // block still resets the flag.
                        Utility.logMiscError(alarmListAdapter.getContext(), "alarm_adapter_select_unselect_all");
                        ToastUtils.showErrorToast(alarmListAdapter.getContext(), alarmListAdapter.getContext().getString(R.string.generic_error_message), false);
                    } finally {
                        alarmListAdapter.suppressNotify = false;
                        alarmListAdapter.notifyDataSetChanged();
                    }
                    // closeIfEmpty is false here, so clearing every selection keeps the mode open.
                    updateTitle(actionMode, false);
                    Bundle createItemBundle = Utility.createItemBundle("select");
                    Utility.logAnalyticsEvent(context, "multiple_alarms", createItemBundle);
                    return true;
                } else if (menuItem.getItemId() != R.id.action_toggle_list_item) {
                    // Unknown menu items return handled, which is still false.
                    return handled;
                } else {
                    // The toggle dialog pairs the code 2 listener with the activate label, and the
                    // three-argument constructor, fixed to code 1, with the deactivate label.
                    AlertDialogBuilder alertDialogBuilder3 = new AlertDialogBuilder(context, SettingsManager.getDialogTheme(context));
                    alertDialogBuilder3.v(R.string.alarm_multiple_toggle_title);
                    alertDialogBuilder3.p(R.string.alarm_multiple_toggle_message);
                    alertDialogBuilder3.t(R.string.alarm_multiple_toggle_activate_button, new MultiAlarmDialogListener(this, context, actionMode, 2));
                    alertDialogBuilder3.r(R.string.alarm_multiple_toggle_deactivate_button, new MultiAlarmDialogListener(this, actionMode, context));
                    alertDialogBuilder3.s(R.string.cancel, null);
                    Dialog dialog = alertDialogBuilder3.h();
                    dialog.show();
                    return true;
                }
            default:
                // Timer branch: the same delete and select-all flow, with no toggle and no
                // analytics.
                FragmentLoadTask fragmentLoadTask2 = (FragmentLoadTask) asyncTask;
                if (((TimerFragment) fragmentLoadTask2.target).m() == null) {
                    return false;
                }
                if (menuItem.getItemId() == R.id.action_delete_list_item) {
                    Objects.toString(((TimerFragment) fragmentLoadTask2.target).timerList.getCheckedItemPositions());
                    String title = Utility.getStopEmoji() + " " + ((TimerFragment) fragmentLoadTask2.target).q(R.string.alarm_options_delete);
                    AlertDialogBuilder alertDialogBuilder4 = new AlertDialogBuilder(((TimerFragment) fragmentLoadTask2.target).k(), SettingsManager.getDialogTheme(((TimerFragment) fragmentLoadTask2.target).m()));
                    alertDialogBuilder4.x(title);
                    alertDialogBuilder4.p(R.string.alarm_delete_multiple_message);
                    // Timer deletion confirms through AlarmActionListener with code 1 rather than
                    // MultiAlarmDialogListener.
                    alertDialogBuilder4.t(R.string.ok, new AlarmActionListener(1, this, actionMode));
                    alertDialogBuilder4.r(R.string.cancel, null);
                    alertDialogBuilder4.h().show();
                    return true;
                } else if (menuItem.getItemId() != R.id.action_select_all_list_item) {
                    return handled;
                } else {
                    TimerListAdapter timerListAdapter = (TimerListAdapter) ((HeaderViewListAdapter) ((TimerFragment) fragmentLoadTask2.target).timerList.getAdapter()).getWrappedAdapter();
                    AbsListView absListView2 = ((TimerFragment) fragmentLoadTask2.target).timerList;
                    // suspended is raised and lowered around the bulk change in the same way as
                    // suppressNotify above.
                    timerListAdapter.suspended = true;
                    HashSet<String> hashSet2 = timerListAdapter.selectedIds;
                    try {
                        // Same toggle, applied to timerIds.
                        if (hashSet2.size() == timerListAdapter.timerIds.length) {
                            hashSet2.clear();
                            absListView2.clearChoices();
                        } else {
                            for (Object timerId : timerListAdapter.timerIds) {
                                hashSet2.add(timerId.toString());
                            }
                            for (int position = 1; position <= timerListAdapter.timerIds.length; position++) {
                                absListView2.setItemChecked(position, true);
                            }
                        }
                    } catch (Exception e) {
                        Utility.logMiscError(timerListAdapter.getContext(), "timer_adapter_select_unselect_all");
                        ToastUtils.showErrorToast(timerListAdapter.getContext(), timerListAdapter.getContext().getString(R.string.generic_error_message), false);
                    } finally {
                        timerListAdapter.suspended = false;
                        timerListAdapter.notifyDataSetChanged();
                    }
                    updateTitle(actionMode, false);
                    return true;
                }
        }
    }

    /**
     * Both lists inflate the same menu; the timer list hides the toggle item, and
     * onActionItemClicked has no timer toggle branch.
     */
    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        switch (action) {
            case 0:
                actionMode.getMenuInflater().inflate(R.menu.menu_multiple_list_items, menu);
                Bundle createItemBundle = Utility.createItemBundle("open");
                // Alarm mode logs an "open" event; the timer mode logs nothing.
                Utility.logAnalyticsEvent(((AlarmListFragment) ((FragmentLoadTask) this.owner).target).hostActivity, "multiple_alarms", createItemBundle);
                return true;
            default:
                actionMode.getMenuInflater().inflate(R.menu.menu_multiple_list_items, menu);
                MenuItem findItem = menu.findItem(R.id.action_toggle_list_item);
                if (findItem != null) {
                    findItem.setVisible(false);
                }
                return true;
        }
    }

    /**
     * Clears the adapter selection, redraws and finishes the mode. updateTitle also calls it when
     * only the header is left checked.
     */
    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        int action = this.action;
        AsyncTask asyncTask = this.owner;
        switch (action) {
            case 0:
                FragmentLoadTask fragmentLoadTask = (FragmentLoadTask) asyncTask;
                AlarmListAdapter alarmListAdapter = (AlarmListAdapter) ((HeaderViewListAdapter) ((AlarmListFragment) fragmentLoadTask.target).alarmListView.getAdapter()).getWrappedAdapter();
                alarmListAdapter.selectedIds.clear();
                alarmListAdapter.notifyDataSetChanged();
                actionMode.finish();
                Bundle createItemBundle = Utility.createItemBundle("close");
                Utility.logAnalyticsEvent(((AlarmListFragment) fragmentLoadTask.target).hostActivity, "multiple_alarms", createItemBundle);
                return;
            default:
                FragmentLoadTask fragmentLoadTask2 = (FragmentLoadTask) asyncTask;
                TimerListAdapter timerListAdapter = (TimerListAdapter) ((HeaderViewListAdapter) ((TimerFragment) fragmentLoadTask2.target).timerList.getAdapter()).getWrappedAdapter();
                timerListAdapter.selectedIds.clear();
                timerListAdapter.notifyDataSetChanged();
                actionMode.finish();
                return;
        }
    }

    /**
     * Turns the list position into an adapter index by subtracting the header row, then adds or
     * removes that item's id.
     */
    @Override
    public final void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked) {
        int action = this.action;
        AsyncTask asyncTask = this.owner;
        switch (action) {
            case 0:
                AlarmListAdapter alarmListAdapter = (AlarmListAdapter) ((HeaderViewListAdapter) ((AlarmListFragment) ((FragmentLoadTask) asyncTask).target).alarmListView.getAdapter()).getWrappedAdapter();
                // Skip the list header row
                int index = position - 1;
                HashSet<String> hashSet = alarmListAdapter.selectedIds;
                // Checking the header gives index -1; the ArrayIndexOutOfBoundsException is
                // swallowed, so the selection set stays the same but the redraw and title update
                // still run.
                try {
                    if (checked) {
                        hashSet.add(alarmListAdapter.items[index].toString());
                    } else {
                        hashSet.remove(alarmListAdapter.items[index].toString());
                    }
                } catch (Exception e) {
                }
                alarmListAdapter.notifyDataSetChanged();
                // Passing true lets updateTitle end the mode when the header is the only checked
                // row.
                updateTitle(actionMode, true);
                return;
            default:
                TimerListAdapter timerListAdapter = (TimerListAdapter) ((HeaderViewListAdapter) ((TimerFragment) ((FragmentLoadTask) asyncTask).target).timerList.getAdapter()).getWrappedAdapter();
                // Same header offset for timer rows.
                int timerIndex = position - 1;
                HashSet<String> hashSet2 = timerListAdapter.selectedIds;
                try {
                    if (checked) {
                        hashSet2.add(timerListAdapter.timerIds[timerIndex].toString());
                    } else {
                        hashSet2.remove(timerListAdapter.timerIds[timerIndex].toString());
                    }
                } catch (Exception e) {
                }
                timerListAdapter.notifyDataSetChanged();
                updateTitle(actionMode, true);
                return;
        }
    }

    /**
     * Returning false tells the framework the menu was not changed.
     */
    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        switch (action) {
            case 0:
                return false;
            default:
                return false;
        }
    }
}
