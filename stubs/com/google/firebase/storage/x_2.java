package com.google.firebase.storage;

/**
 * Stands in for a Firebase Storage task under its shrunk name (firebase-storage is not served):
 * only the fields that the library case of app.events.TaskRunnable reads.
 */
public class x_2 {
    /** The reference it works on. */
    public StorageReference k;
    /** The auth token provider. */
    public pa.a_2 o;
    /** The App Check token provider. */
    public na.a_2 p;
}
