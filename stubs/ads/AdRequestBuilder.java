package ads;

/** Stands in for Google Mobile Ads' AdRequest.Builder (play-services-ads is not served). */
public class AdRequestBuilder {
    public AdRequestBuilder(int kind) {
    }
}
