package media;

import androidx.media3.common.Timeline;

/** Stands in for media3's Timeline under the name PlaybackListener uses; it wraps the real one. */
public final class MediaTimeline {
    private final Timeline timeline;

    public MediaTimeline(Timeline timeline) {
        this.timeline = timeline;
    }

    public boolean isEmpty() {
        return timeline.isEmpty();
    }

    /** getNextWindowIndex. */
    public int getNextIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        return timeline.getNextWindowIndex(windowIndex, repeatMode, shuffleModeEnabled);
    }

    public int getWindowCount() {
        return timeline.getWindowCount();
    }
}
