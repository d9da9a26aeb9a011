package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for Firebase Auth's FirebaseAuth (firebase-auth is not served). There is no sign-in
 * here: no user, and no token.
 */
public class FirebaseAuth implements pa.a_2 {
    /** The auth state listeners. */
    public final List b = new CopyOnWriteArrayList();
    /** The ID token listeners. */
    public final List c = new CopyOnWriteArrayList();
    /** The internal ID token listeners. */
    public final List d = new CopyOnWriteArrayList();

    /** The signed-in user: none, as there is no sign-in here. */
    public users.AuthUser getCurrentUser() {
        return null;
    }

    /** getAccessToken(forceRefresh): fails, as no user is signed in. */
    public Task a(boolean forceRefresh) {
        return Tasks.forException(new IllegalStateException("No user is signed in"));
    }
}
