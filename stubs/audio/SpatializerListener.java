package audio;

import android.media.Spatializer;

/**
 * Stands in for the spatializer state listener of media3's DefaultTrackSelector (in its
 * SpatializerWrapperV32, merged into DismissHelper): each change is handed on to the owner.
 */
public final class SpatializerListener implements Spatializer.OnSpatializerStateChangedListener {
    private final SpatializerCallbacks callbacks;

    public SpatializerListener(SpatializerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onSpatializerEnabledChanged(Spatializer spatializer, boolean enabled) {
        callbacks.onSpatializerStateChanged();
    }

    @Override
    public void onSpatializerAvailableChanged(Spatializer spatializer, boolean available) {
        callbacks.onSpatializerStateChanged();
    }
}
