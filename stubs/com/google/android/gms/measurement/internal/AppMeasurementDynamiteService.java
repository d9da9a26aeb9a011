package com.google.android.gms.measurement.internal;

import app.events.l1_2;

/**
 * Stands in for play-services-measurement's AppMeasurementDynamiteService (the measurement API
 * behind Firebase Analytics): a is its measurement scion. Only the member that the library cases
 * of app.events.TaskRunnable read.
 */
public abstract class AppMeasurementDynamiteService {
    public l1_2 a;
}
