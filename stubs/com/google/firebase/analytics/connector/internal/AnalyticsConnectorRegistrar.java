package com.google.firebase.analytics.connector.internal;

/**
 * Stands in for Firebase Analytics' AnalyticsConnectorRegistrar (firebase-analytics is not served).
 * There is no analytics here: its component factory gives no connector.
 */
public class AnalyticsConnectorRegistrar {
    /** The factory of the AnalyticsConnector component. */
    public static Object _lambda$getComponents$0(bb.c_2 container) {
        return null;
    }
}
