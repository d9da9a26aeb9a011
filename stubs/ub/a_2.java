package ub;

/** Stands in for Firebase's LibraryVersion under its shrunk name (firebase-common is not served). */
public final class a_2 {
    /** libraryName. */
    public final String a;
    /** version. */
    public final String b;

    public a_2(String libraryName, String version) {
        a = libraryName;
        b = version;
    }
}
