package auth;

/**
 * Stands in for Firebase Auth's FirebaseAuthRecentLoginRequiredException (firebase-auth is not
 * served): the user must sign in again before the account can be changed.
 */
public class ReauthRequiredException extends Exception {
    public ReauthRequiredException(String message) {
        super(message);
    }
}
