package app.ads.client;

/**
 * Stands in for Google Mobile Ads' Ad Inspector closed listener (play-services-ads is not served;
 * R8 moved it into app.ads.client).
 */
public abstract class AdEventListener {
    public abstract void onAdEvent(AdRequestEvent event);
}
