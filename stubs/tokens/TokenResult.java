package tokens;

/** Stands in for Firebase Installations' TokenResult: the auth token, its expiry and the response code. */
public final class TokenResult {
    private final String token;
    private final Long tokenExpirationTimestamp;
    private final TokenStatus responseCode;

    public TokenResult(String token, Long tokenExpirationTimestamp, TokenStatus responseCode) {
        this.token = token;
        this.tokenExpirationTimestamp = tokenExpirationTimestamp;
        this.responseCode = responseCode;
    }
}
