package oa;

/** Stands in for Firebase Auth's GetTokenResult under its shrunk name (firebase-auth is not served). */
public class o_2 {
    /** The token. */
    public String a;
}
