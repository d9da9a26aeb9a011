package h2;

import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

/** Stands in for media3's ExoTrackSelection under its shrunk name. */
public interface s_2 extends ExoTrackSelection {
}
