package pa;

/**
 * Stands in for Firebase's InternalAuthProvider (firebase-auth-interop) under its shrunk name.
 */
public interface a_2 {
}
