package la;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stands in for Firebase App Check's token provider under its shrunk name (firebase-appcheck is
 * not served). There is no App Check here: the token request fails.
 */
public class c_2 implements na.a_2 {
    /** getToken(): fails. */
    public Task a() {
        return Tasks.forException(new IllegalStateException("No App Check"));
    }
}
