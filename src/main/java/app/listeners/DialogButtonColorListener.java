/*
 * When the dialog is shown, sets the text color of its negative button to the off-white color
 * resource; both modes apply the same color.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.midara.alarmclock.R;

public final class DialogButtonColorListener implements DialogInterface.OnShowListener {
    public final int mode;
    public final DismissActivity host;

    public DialogButtonColorListener(DismissActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        switch (mode) {
            // The button is fetched in onShow because the dialog exists by then. The cast requires
            // the dialog to be an android.app.AlertDialog.
            case 0:
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(host.getResources().getColor(R.color.colorDismissActivityOffWhite));
                return;
            default:
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(host.getResources().getColor(R.color.colorDismissActivityOffWhite));
        }
    }
}
