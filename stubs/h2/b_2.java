package h2;

import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

import java.util.ArrayList;
import java.util.List;

/** Stands in for media3's AdaptiveTrackSelection under its shrunk name; it is that class. */
public final class b_2 extends AdaptiveTrackSelection implements c_2 {
    public b_2(TrackGroup group, int[] tracks, int type, BandwidthMeter bandwidthMeter, int minDurationForQualityIncreaseMs,
            long maxDurationForQualityDecreaseMs, long minDurationToRetainAfterDiscardMs, List adaptationCheckpoints) {
        super(group, tracks, type, bandwidthMeter, minDurationForQualityIncreaseMs, maxDurationForQualityDecreaseMs,
                minDurationToRetainAfterDiscardMs, DEFAULT_MAX_WIDTH_TO_DISCARD, DEFAULT_MAX_HEIGHT_TO_DISCARD,
                DEFAULT_BANDWIDTH_FRACTION, DEFAULT_BUFFERED_FRACTION_TO_LIVE_EDGE_FOR_QUALITY_INCREASE,
                adaptationCheckpoints, Clock.DEFAULT);
    }

    /**
     * getAdaptationCheckpoints: one list of bitrate checkpoints for each definition. Media3 keeps its
     * own private; here each list is empty, so the selection goes by the bandwidth estimate alone.
     */
    public static y9.q0_2<y9.q0_2<Object>> u(q_2[] definitions) {
        List<y9.q0_2<Object>> checkpoints = new ArrayList<>();
        for (int i = 0; i < definitions.length; i++) {
            checkpoints.add(new y9.q0_2<>(new ArrayList<>()));
        }
        return new y9.q0_2<>(checkpoints);
    }
}
