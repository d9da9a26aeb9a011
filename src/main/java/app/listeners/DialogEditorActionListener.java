/*
 * Treats the keyboard's send or done action, or a hardware Enter key-down, as a tap on the
 * dialog's positive button. Other actions are left to default handling.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class DialogEditorActionListener implements TextView.OnEditorActionListener {

    public final DismissActivity activity;
    public final AlertDialog dialog;

    public DialogEditorActionListener(DismissActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) ||
                (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
            // User tapped enter or action was sent another way
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // On tablets the event is reported as not consumed, so the framework still applies its
            // own handling of the action after the button click.
            return !activity.isTablet;
        }

        return false;
    }
}
