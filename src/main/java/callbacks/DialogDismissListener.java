package callbacks;

import android.content.DialogInterface;

import app.listeners.ThemedBaseActivity;

/**
 * Dismiss listener of two dialogs. Kind 1 is AlarmDetailsClickListener's label dialog; kind 2 is
 * ThemedBaseActivity's notification-permission dialog.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int kind;

    public DialogDismissListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 2:
                // A toast that came up while the dialog was on screen was kept in
                // ThemedBaseActivity.pendingToast; it is shown now that the dialog is gone.
                ((ThemedBaseActivity) target).showPendingToast();
                break;
            default:
                // The label dialog's OK and cancel buttons do the work; what its dismissal did is
                // not in the code.
                break;
        }
    }
}
