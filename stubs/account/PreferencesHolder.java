package account;

/**
 * Stands in for Firebase Auth's signed-in user (firebase-auth is not served): account.userId is
 * the user's uid. There is no sign-in here, so none is made.
 */
public class PreferencesHolder {
    public Account account;

    /** The user's info. */
    public static class Account {
        public String userId;
    }
}
