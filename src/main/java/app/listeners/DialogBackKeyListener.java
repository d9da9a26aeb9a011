/*
 * Lets the back key dismiss the alarm while the owning DismissActivity is in preview mode, and
 * leaves every other key to the dialog's normal handling.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogBackKeyListener implements DialogInterface.OnKeyListener {

    public final DismissActivity dialog;

    public DialogBackKeyListener(final DismissActivity dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(final DialogInterface dialog,
                              final int keyCode,
                              final KeyEvent event) {

        final DismissActivity dialog2 = this.dialog;
        boolean isBackKey = keyCode == KeyEvent.KEYCODE_BACK;
        // Only the key-up event counts, so one press calls dismissAlarm once instead of on both
        // down and up.
        isBackKey &= event != null && event.getAction() == KeyEvent.ACTION_UP;

        if(dialog2.isPreview && isBackKey) {
            dialog2.dismissAlarm();
            return true;
        }

        // Returning false lets the dialog handle the key itself.
        return false;
    }
}
