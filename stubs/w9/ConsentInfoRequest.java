package w9;

import k1.ConsentRequestParams;

/**
 * Stands in for the User Messaging Platform's ConsentRequestParameters (user-messaging-platform is
 * not served).
 */
public class ConsentInfoRequest {
    public ConsentInfoRequest(ConsentRequestParams builder) {
    }
}
