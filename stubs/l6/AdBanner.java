package l6;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ads.AdRequest;

/**
 * Stands in for Google Mobile Ads' AdView (play-services-ads is not served). Ads never load here:
 * each loadAd reports to the listener, on the main thread as the SDK does, that there was no ad to
 * show (ERROR_CODE_NO_FILL, 3).
 */
public class AdBanner extends FrameLayout {
    private AdListener listener;

    public AdBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onAdFailedToLoad(new LoadAdError(3, "No fill")));
        }
    }
}
