package alarm.list;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.support.v4.media.b_2;
import android.widget.ImageButton;

import app.alarm.ui.MultiClickListener;
import app.alarm.ui2.ActionClickListener;
import app.logging.Logger2;

/**
 * Runs when the options menu of a row closes, kind 0 for an alarm row and 1 for a timer row: the
 * menu leaves the adapter's open dialogs, and the options button, highlighted while the menu was
 * open, gets back the look of an active row (primary text color) or an inactive one (no tint).
 */
public final class AlarmOptionsDismissListener implements DialogInterface.OnDismissListener {
    public final Object listener;
    public final Boolean active;
    public final DialogInterface dialog;
    public final int kind;

    public AlarmOptionsDismissListener(Object listener, Boolean active, DialogInterface dialog, int kind) {
        this.listener = listener;
        this.active = active;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ImageButton button;
        if (kind == 0) {
            ActionClickListener actionListener = (ActionClickListener) listener;
            AlarmListAdapter adapter = (AlarmListAdapter) actionListener.target;
            adapter.dialogs.remove(dialog);
            button = (ImageButton) ((b_2) actionListener.data).b;
        } else {
            MultiClickListener multiListener = (MultiClickListener) listener;
            TimerListAdapter adapter = (TimerListAdapter) multiListener.context;
            adapter.activeDialogs.remove(dialog);
            button = (ImageButton) ((b_2) multiListener.tag).e;
        }
        if (Boolean.TRUE.equals(active)) {
            button.setColorFilter(Logger2.resolveColor(button.getContext(), android.R.attr.textColorPrimary), PorterDuff.Mode.SRC_IN);
        } else {
            button.clearColorFilter();
        }
    }
}
