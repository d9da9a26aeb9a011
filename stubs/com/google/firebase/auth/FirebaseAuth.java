package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import account.PreferencesHolder;
import signin.SignInPayload;

/**
 * Stands in for Firebase Auth's FirebaseAuth (firebase-auth is not served). Sign-in is a stand-in
 * too: a credential from the sign-in screen signs in the one local user, who stays signed in for
 * the life of the process, until signing out or deleting the account. There is no token.
 */
public class FirebaseAuth implements pa.a_2 {
    private static final FirebaseAuth instance = new FirebaseAuth();
    /** The auth state listeners. */
    public final List b = new CopyOnWriteArrayList();
    /** The ID token listeners. */
    public final List c = new CopyOnWriteArrayList();
    /** The internal ID token listeners. */
    public final List d = new CopyOnWriteArrayList();
    /** The signed-in user, or null. */
    public volatile PreferencesHolder currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public users.AuthUser getCurrentUser() {
        return currentUser;
    }

    /** signInWithCredential(credential): signs in the local user. */
    public Task<SignInPayload> signInWithCredential(Object credential) {
        PreferencesHolder user = new PreferencesHolder();
        user.account = new PreferencesHolder.Account();
        user.account.userId = "localUser";
        user.account.email = "user@localhost";
        currentUser = user;
        SignInPayload result = new SignInPayload();
        result.user = user;
        return Tasks.forResult(result);
    }

    public void signOut() {
        currentUser = null;
    }

    /** getAccessToken(forceRefresh): fails, as there is no token here. */
    public Task a(boolean forceRefresh) {
        return Tasks.forException(new IllegalStateException("No token"));
    }
}
