package alarm.list;

import android.content.DialogInterface;

import app.ads.AlarmActionListener;
import app.alarm.ui2.ActionClickListener;

/**
 * Takes a dismissed confirmation dialog of an alarm row (kind 0 delete, kind 1 preview) out of
 * the adapter's open dialogs.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final Object listener;
    public final DialogInterface dialog;

    public DismissListener(Object listener, DialogInterface dialog, int kind) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AlarmListAdapter adapter = (AlarmListAdapter) ((ActionClickListener) ((AlarmActionListener) listener).data).target;
        adapter.dialogs.remove(dialog);
    }
}
