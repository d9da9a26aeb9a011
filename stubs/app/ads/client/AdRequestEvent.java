package app.ads.client;

/** Stands in for Google Mobile Ads' ad error (play-services-ads is not served; R8 moved it into app.ads.client). */
public class AdRequestEvent {
    public String message;
}
