package signin;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * Stands in for play-services-auth's GoogleSignInClient (Google sign-in is a stand-in here). Its
 * implementation is 4, the one that signs in through Play services. Nothing on this host answers
 * its intent; an answer (RESULT_OK) signs in the local user of the FirebaseAuth stand-in.
 */
public class SignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    public SignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public Context getApplicationContext() {
        return context;
    }

    public Object getApiOptions() {
        return options;
    }

    /** Which sign-in implementation the device has: 2 and 3 fall back, 4 uses Play services. */
    public int getImplementation() {
        return 4;
    }
}
