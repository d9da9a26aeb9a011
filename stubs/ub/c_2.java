package ub;

import java.util.HashSet;
import java.util.Set;

/** Stands in for Firebase's GlobalLibraryVersionRegistrar under its shrunk name (firebase-common is not served). */
public class c_2 {
    /** The registered library versions. */
    public final Set a = new HashSet();
}
