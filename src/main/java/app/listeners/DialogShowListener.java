/*
 * Styles and wires an AlertDialog's buttons once the dialog is shown. The negative and positive
 * buttons both get the off-white dismiss color. The positive button's click goes to a
 * DispatchingClickListener built from this instance with selector 8, and that instance carries the
 * expected text, input field, initial text, dialog and message view given to the constructor.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midara.alarmclock.R;
import app.alarm.ui.DispatchingClickListener;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final DismissActivity activity;
    public final String expectedText;
    public final EditText inputField;
    public final String initialText;
    public final AlertDialog dialog;
    public final TextView messageView;

    public DialogShowListener(DismissActivity activity, String expectedText, EditText inputField,
                       String initialText, AlertDialog dialog, TextView messageView) {

        this.activity = activity;
        this.expectedText = expectedText;
        this.inputField = inputField;
        this.initialText = initialText;
        this.dialog = dialog;
        this.messageView = messageView;
    }

    @Override
    public void onShow(DialogInterface paramDialog) {
        AlertDialog customDialog = (AlertDialog) paramDialog;

        Button button = customDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        button.setTextColor(activity.getResources()
                .getColor(R.color.colorDismissActivityOffWhite));

        // The buttons exist only after the dialog is shown. Setting the positive listener here
        // replaces the dialog's default handler, which would close the dialog on click.
        button = customDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        button.setTextColor(activity.getResources().getColor(R.color.colorDismissActivityOffWhite));
        button.setOnClickListener(new DispatchingClickListener(this, 8));
    }
}
