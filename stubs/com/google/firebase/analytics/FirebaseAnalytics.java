package com.google.firebase.analytics;

/**
 * Stands in for Firebase Analytics' FirebaseAnalytics (firebase-analytics is not served).
 * Analytics logs nothing here.
 */
public final class FirebaseAnalytics {
}
