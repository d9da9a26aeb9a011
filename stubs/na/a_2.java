package na;

/**
 * Stands in for Firebase's InteropAppCheckTokenProvider (firebase-appcheck-interop) under its
 * shrunk name.
 */
public interface a_2 {
}
