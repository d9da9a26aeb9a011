package users;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stands in for Firebase Auth's FirebaseUser (firebase-auth is not served). There is no sign-in
 * here, so no user exists; an account deletion that is asked for fails.
 */
public abstract class AuthUser {

    /** delete(): fails, as there is no network here. */
    public Task<Void> delete() {
        return Tasks.forException(new IllegalStateException("No network"));
    }
}
