package tokens;

/** Stands in for Firebase Installations' TokenResult: the auth token, its expiry and the response code. */
public final class TokenResult {
    public TokenResult(String token, Long tokenExpirationTimestamp, TokenStatus responseCode) {
    }
}
