/*
 * Counts phone shakes from accelerometer events to dismiss or snooze an alarm. A reading counts
 * when the acceleration magnitude minus standard gravity exceeds 4 and at least 500 ms have passed
 * since the last counted shake. Each counted shake updates the activity's counter. When
 * shakeRequired is reached, the listener unregisters activity.sensorListener, dismisses or snoozes
 * according to action, and posts a TaskRunnable 25 ms later.
 */
package app.listeners;

import android.app.AlertDialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import app.tasks.TaskRunnable;

public final class ShakeListener implements SensorEventListener {
    public final DismissActivity activity;
    public final String action;
    public final AlertDialog dialog;
    /**
     * lastY and lastZ hold the most recent reading that passed the time gap; the x value is kept
     * only locally.
     */
    public float lastY;
    public float lastZ;

    public ShakeListener(DismissActivity activity, String action, AlertDialog dialog) {
        this.activity = activity;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        boolean isAccelerometer = sensor.getType() == Sensor.TYPE_ACCELEROMETER;

        // The gap is measured from activity.shakeStartTime, which resets only when a shake counts,
        // so one long shake counts at most twice a second.
        if (isAccelerometer && (System.currentTimeMillis() - activity.shakeStartTime >= 500)) {
            float lastX = event.values[0];
            lastY = event.values[1];
            lastZ = event.values[2];
            double firstDerivative = Math.pow(lastX, 2) + Math.pow(lastY, 2) + Math.pow(lastZ, 2);
            firstDerivative = Math.sqrt(firstDerivative);
            // Subtracting gravity leaves about 0 at rest. A reading of (0, 0, 15) gives about 15 −
            // 9.81 = 5.19, which counts.
            firstDerivative = firstDerivative - SensorManager.GRAVITY_EARTH;

            DismissActivity activity = this.activity;
            if (firstDerivative > 4) {
                activity.shakeStartTime = System.currentTimeMillis();
                activity.shakeCount++;
                activity.updateAttemptCounter();
                if (activity.shakeCount >= activity.shakeRequired) {
                    activity.sensorManager.unregisterListener(activity.sensorListener);

                    // Any action other than "actionDismiss" snoozes the alarm.
                    if (action.equals("actionDismiss")) {
                        activity.dismissAlarm();
                    } else {
                        activity.snoozeAlarm();
                    }

                    Handler dismissTaskHandler = new Handler();
                    Runnable dismissTaskRunnable = new TaskRunnable(this, 23);
                    dismissTaskHandler.postDelayed(dismissTaskRunnable, 25);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
