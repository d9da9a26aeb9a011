package audio;

/**
 * Stands in for media3's DefaultTrackSelector as the spatializer listener sees it: the owner it
 * notifies when the spatializer state changes.
 */
public interface SpatializerCallbacks {
    void onSpatializerStateChanged();
}
