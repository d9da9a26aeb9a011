package app.graphview.viewport;

import android.view.View;

import app.alarm.ui2.LoadState;

/**
 * A screen's banner slot: the banner view once made (an l6.AdBanner) and how far its load has
 * come. AdLoadListener sets ERROR on a failed load; AlarmDetailsAdListener reports load errors only
 * while the slot has not reached LOADED.
 */
public final class AdHolder {
    public View adView;
    public LoadState loadState = LoadState.LOADING;
}
