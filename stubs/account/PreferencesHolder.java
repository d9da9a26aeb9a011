package account;

/**
 * Stands in for Firebase Auth's signed-in user (firebase-auth is not served), the concrete class
 * of a users.AuthUser: account.userId is the user's uid and account.email the address. The
 * FirebaseAuth stand-in makes the one local user.
 */
public class PreferencesHolder extends users.AuthUser {
    public Account account;

    /** The user's info. */
    public static class Account {
        public String userId;
        public String email;
    }
}
