/*
 * Dialog button listener that does nothing when action is 0 and cancels the dialog for any other
 * action value, since cases 1, 2 and default behave the same.
 */
package app.ads;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final int action;

    public CancelDialogListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (action) {
            case 0 :
                break;
            case 1 :
                dialogInterface.cancel();
                break;
            case 2 :
                dialogInterface.cancel();
                break;
            default:
                dialogInterface.cancel();
                break;
        }
    }

}
