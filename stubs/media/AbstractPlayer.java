package media;

import java.util.List;

import n1.c0_2;

/**
 * Stands in for media3's BasePlayer (also shrunk to n1.e_2), as the callers use it: b() is
 * setMediaItems, and seekToItem is seekTo(mediaItemIndex, TIME_UNSET, command,
 * isRepeatingCurrentItem). The one implementation is u1.g0_2.
 */
public interface AbstractPlayer {
    void b(List<c0_2> mediaItems);

    void seekToItem(int mediaItemIndex, boolean isRepeatingCurrentItem);
}
