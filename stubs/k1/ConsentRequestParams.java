package k1;

/**
 * Stands in for the User Messaging Platform's ConsentRequestParameters.Builder
 * (user-messaging-platform is not served).
 */
public class ConsentRequestParams {
    public boolean tagForUnderAgeOfConsent;

    public ConsentRequestParams(int flags, int kind) {
    }
}
