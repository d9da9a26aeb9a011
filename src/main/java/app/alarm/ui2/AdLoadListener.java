package app.alarm.ui2;

import java.util.Objects;

import ads.AdEventListener;
import ads.AdLoadFailure;
import app.graphview.viewport.AdHolder;

public final class AdLoadListener extends AdEventListener {
    public final AdHolder viewport;
    public AdLoadListener(AdHolder viewport) {
        this.viewport = viewport;
    }

    @Override
    public void onAdLoaded() {

    }
    @Override
    public void onAdFailedToLoad(AdLoadFailure err) {
        Objects.toString(err);
        // A failed load marks the holder ERROR; a successful load leaves the state unchanged.
        viewport.loadState = LoadState.ERROR;
    }
}
