package ads;

/** Stands in for Google Mobile Ads' AdRequest (play-services-ads is not served). */
public class AdRequest {
    public AdRequest(AdRequestBuilder builder) {
    }
}
