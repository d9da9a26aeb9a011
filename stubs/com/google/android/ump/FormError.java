package com.google.android.ump;

/** Stands in for the User Messaging Platform's FormError (user-messaging-platform is not served). */
public class FormError {
}
