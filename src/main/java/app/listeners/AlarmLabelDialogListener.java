/*
 * Handles the buttons of the alarm label dialog. Mode 0 cancels the dialog, and any other mode
 * stores the typed label in the owning details activity's settings and shows it in the label view.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.res.Resources;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.AlarmDetailsActivity;

public final class AlarmLabelDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final AlarmDetailsClickListener owner;

    public AlarmLabelDialogListener(final AlarmDetailsClickListener owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // mode is fixed at construction, so each instance serves one button: 0 cancels and every
        // other value saves.
        switch(mode) {
            case 0:
                dialog.cancel();
                break;
            default:
                final AlarmDetailsClickListener listener = owner;
                // The text is trimmed before it is saved, so "  Work " is stored as "Work" and a
                // label of only spaces becomes the empty string.
                final String inputAlarmlabel = listener.activity.labelEditText.getText().toString().trim();
                final AlarmDetailsActivity activity = listener.activity;

                activity.alarmSettings.put("label", inputAlarmlabel);

                final Resources resources = activity.getResources();
                // An empty label displays the common_none text, while alarmSettings still keeps the
                // empty string.
                activity.labelText.setText(inputAlarmlabel.isEmpty() ? resources.getString(R.string.common_none) : inputAlarmlabel);

                break;
        }
    }
}
