package l6;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ads.AdRequest;

/**
 * Stands in for Google Mobile Ads' AdView (play-services-ads is not served). Ads never load here:
 * loadAd shows nothing and reports nothing.
 */
public class AdBanner extends FrameLayout {
    public AdBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
