package com.google.android.gms.auth.api.signin;

/**
 * Stands in for play-services-auth's GoogleSignInOptions (Google sign-in is a stand-in here): the
 * options a sign-in client was made with.
 */
public class GoogleSignInOptions {
}
