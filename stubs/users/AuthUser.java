package users;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Stands in for Firebase Auth's FirebaseUser (firebase-auth is not served): the local user of the
 * FirebaseAuth stand-in.
 */
public abstract class AuthUser {

    /** delete(): deletes the account, which signs the user out. */
    public Task<Void> delete() {
        if (FirebaseAuth.getInstance().currentUser == this) {
            FirebaseAuth.getInstance().signOut();
        }
        return Tasks.forResult(null);
    }
}
