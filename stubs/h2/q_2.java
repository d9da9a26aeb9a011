package h2;

import androidx.media3.common.TrackGroup;

/**
 * Stands in for media3's ExoTrackSelection.Definition under its shrunk name (final in media3): the
 * group, the selected tracks and the type.
 */
public final class q_2 {
    public final TrackGroup a;
    public final int[] b;
    public final int c;

    public q_2(TrackGroup group, int[] tracks, int type) {
        a = group;
        b = tracks;
        c = type;
    }
}
