package com.google.firebase.remoteconfig;

/**
 * Stands in for Firebase Remote Config's RemoteConfigRegistrar (firebase-config is not served). There is
 * no Remote Config here: its component factory gives no component.
 */
public class RemoteConfigRegistrar {
    /** The factory of the RemoteConfigComponent, given the blocking-executor qualifier. */
    public static Object a(qa.t_2 blockingExecutor, bb.c_2 container) {
        return null;
    }
}
