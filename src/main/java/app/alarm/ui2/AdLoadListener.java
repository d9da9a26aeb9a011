/*
 * Ad callbacks that ignore a successful load and, when an ad fails to load, set the shared
 * holder's load state to ERROR.
 */
package app.alarm.ui2;

import l6.AdListener;
import l6.LoadAdError;
import app.graphview.viewport.AdHolder;

public final class AdLoadListener extends AdListener {
    public final AdHolder viewport;
    public AdLoadListener(AdHolder viewport) {
        this.viewport = viewport;
    }

    @Override
    public void onAdLoaded() {

    }
    @Override
    public void onAdFailedToLoad(LoadAdError err) {
        viewport.loadState = LoadState.ERROR;
    }
}
