package u1;

/**
 * Stands in for media3's ExoPlayer interface under its shrunk name: the type of
 * MusicPlayer.player. The one implementation is g0_2.
 */
public interface t_2 {
}
