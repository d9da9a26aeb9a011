package da;

import android.content.Context;

/**
 * Stands in for FirebaseApp under its shrunk name, as the Firebase Storage stand-ins hold it.
 * There is no Firebase project here, so it has no application context.
 */
public class h_2 {
    /** The application context. */
    public Context a;

    /** Checks that the app is not deleted. */
    public void a() {
    }

    /** getPersistenceKey(): there is no project (no application id), so it is the default app's name. */
    public String f() {
        return "[DEFAULT]";
    }
}
