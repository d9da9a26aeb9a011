/*
 * Stops sensor listening when a dialog is cancelled, by unregistering the activity's sensor
 * listener and cancelling the dialog.
 */
package app.listeners;

import android.content.DialogInterface;

public final class SensorDialogCancelListener implements DialogInterface.OnCancelListener {

    public final int kind;
    public final DismissActivity activity;

    public SensorDialogCancelListener(DismissActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Both branches do the same work, so the kind value does not change the result.
        switch (kind) {
            case 0: {
                activity.sensorManager.unregisterListener(activity.sensorListener);
                dialog.cancel();
                break;
            }
            default: {
                activity.sensorManager.unregisterListener(activity.sensorListener);
                dialog.cancel();
                break;
            }
        }
    }
}
