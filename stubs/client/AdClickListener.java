package client;

/** Stands in for Google Mobile Ads' AdClickListener (play-services-ads is not served). */
public interface AdClickListener {
    void onAdClicked();
}
