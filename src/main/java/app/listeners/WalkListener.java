/*
 * Counts steps from step-detector events to dismiss or snooze an alarm, in the same way as the
 * shake counter. Each accepted event adds to activity.walkCount and updates the counter view. When
 * walkRequired is reached, the listener unregisters activity.sensorListener, dismisses or snoozes
 * according to action, and posts a TaskRunnable 25 ms later.
 */
package app.listeners;

import android.app.AlertDialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

import app.tasks.TaskRunnable;

public final class WalkListener implements SensorEventListener {
    public final DismissActivity activity;
    public final String action;
    public final AlertDialog dialog;

    public WalkListener(DismissActivity activity, String action, AlertDialog dialog) {
        this.activity = activity;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        boolean isStepDetector = sensor.getType() == Sensor.TYPE_STEP_DETECTOR;

        if (isStepDetector) {
            DismissActivity activity = this.activity;
            // An event is accepted when 500 ms have passed since the last accepted one, or once
            // walkCount is already 2 or more, so only the first steps are spaced out.
            if (System.currentTimeMillis() - activity.walkStartTime >= 500 || activity.walkCount >= 2) {
                activity.walkStartTime = System.currentTimeMillis();
                // The step detector reports 1.0 per step, so each accepted event adds one after
                // the value is truncated to int.
                int steps = (int) event.values[0];
                activity.walkCount += steps;
                activity.updateWalkCounter();
                if (activity.walkCount >= activity.walkRequired) {
                    activity.sensorManager.unregisterListener(activity.sensorListener);
                    // Any action other than "actionDismiss" snoozes the alarm.
                    if (action.equals("actionDismiss")) {
                        activity.dismissAlarm();
                    } else {
                        activity.snoozeAlarm();
                    }

                    Handler dismissTaskHandler = new Handler();
                    Runnable dismissTaskRunnable = new TaskRunnable(this, 24);
                    dismissTaskHandler.postDelayed(dismissTaskRunnable, 25);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
