/*
 * Validates and saves the name and stream URL typed into a custom radio dialog for
 * CustomRadioStreamActivity. On click both fields are trimmed. A blank field, or a URL without an
 * http or https prefix, sets an error and keeps the dialog open. Otherwise a new RadioStation
 * becomes the activity's selected station and is stored in its stations map under the URL; in edit
 * mode the entry under the original name is removed first.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.CustomRadioStreamActivity;

import app.alarm.ui.AlertDialog2;

public final class CustomRadioSaveListener
implements View.OnClickListener {
    public final CustomRadioStreamActivity activity;
    public final EditText nameField;
    public final EditText urlField;
    public final boolean isEdit;
    public final String originalName;
    public final AlertDialog2 dialog;

    public CustomRadioSaveListener(CustomRadioStreamActivity activity2, EditText editText, EditText editText2, boolean bl, String string, AlertDialog2 alertDialog2) {
        this.activity = activity2;
        this.nameField = editText;
        this.urlField = editText2;
        this.isEdit = bl;
        this.originalName = string;
        this.dialog = alertDialog2;
    }

    @Override
    public final void onClick(View view) {
        String string = String.valueOf(this.nameField.getText()).trim();
        String string2 = String.valueOf(this.urlField.getText()).trim();
        // Blank checks run before the scheme check, so a blank URL shows only the blank error,
        // never the http error.
        boolean hasEmptyField = string2.isEmpty() || string.isEmpty();
        boolean hasHttpScheme = string2.startsWith("http://") || string2.startsWith("https://");
        if (hasEmptyField) {
            // Focus goes to the name field when it is blank. The URL field takes focus only when
            // the name is filled in, so with both blank the name field keeps focus while both show
            // the error.
            if (string.isEmpty()) {
                this.nameField.setError(this.activity.getString(R.string.custom_radio_error_blank));
                this.nameField.requestFocus();
            }
            if (string2.isEmpty()) {
                this.urlField.setError(this.activity.getString(R.string.custom_radio_error_blank));
                if (!string.isEmpty()) {
                    this.urlField.requestFocus();
                }
            }
        } else if (!hasHttpScheme) {
            this.urlField.setError(this.activity.getString(R.string.custom_radio_error_http));
            this.urlField.requestFocus();
        } else {
            CustomRadioStreamActivity customRadioStreamActivity = this.activity;
            RadioStation radioStation = new RadioStation(string, string2);
            customRadioStreamActivity.selectedStation = radioStation;
            // Removal runs before put, so when the old key equals the new URL the fresh entry is
            // kept rather than deleted.
            if (this.isEdit) {
                this.activity.stations.remove(this.originalName);
            }
            this.activity.stations.put(string2, this.activity.selectedStation);
            // The list is redrawn before the dialog is closed.
            this.activity.refresh();
            this.dialog.dismiss();
        }
    }
}
