package net;

/**
 * Stands in for Firebase's FirebaseNetworkException (firebase-common is not in the build): a
 * request failed for want of a network.
 */
public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }
}
