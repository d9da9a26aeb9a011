package h2;

/**
 * Stands in for media3's ExoTrackSelection.Factory under its shrunk name. Its implementer
 * (AlarmScheduler) makes the selections in createTracks, under the callers' own types.
 */
public interface r_2 {
}
