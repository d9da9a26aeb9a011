package app.alarm.ui;

import android.content.Context;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/**
 * Stands in for androidx.appcompat.app.AlertDialog under its shrunk names (h.j_2, app.alarm.ui.j_2,
 * app.alarm.ui.AlertDialog2): the dialog that AlertDialogBuilder creates.
 */
public class AlertDialog2 extends AlertDialog {

    protected AlertDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** dismiss */
    public void j() {
        dismiss();
    }

    /** getButton */
    public Button m(int whichButton) {
        return getButton(whichButton);
    }
}
