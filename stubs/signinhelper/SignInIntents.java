package signinhelper;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.logging.Logger;

/**
 * Stands in for play-services-auth's internal sign-in intent helper (Google sign-in is a stand-in
 * here). The intent names the Play services sign-in action; nothing on this host answers it.
 */
public final class SignInIntents {
    public static final Logger logger = new Logger("GoogleSignInCommon", new String[0]);

    public static Intent getSignInIntent(Context context, GoogleSignInOptions options) {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
