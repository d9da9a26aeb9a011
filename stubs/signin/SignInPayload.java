package signin;

import account.PreferencesHolder;

/**
 * Stands in for Firebase Auth's AuthResult (firebase-auth is not served): the signed-in user.
 */
public class SignInPayload {
    public PreferencesHolder user;
}
