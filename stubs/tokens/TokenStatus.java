package tokens;

/** Stands in for Firebase Installations' TokenResult.ResponseCode. */
public enum TokenStatus {
}
