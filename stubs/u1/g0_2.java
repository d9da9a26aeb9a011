package u1;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.ArrayList;
import java.util.List;

import media.AbstractPlayer;
import media.MediaTimeline;
import n1.c0_2;

/**
 * Stands in for media3's ExoPlayerImpl under its shrunk name. The callers use its fields and
 * private members, inlined from ExoPlayer's public methods; here they hand on to the ExoPlayer
 * that ExoPlayer.Builder builds from r_2.
 */
public final class g0_2 implements t_2, AbstractPlayer {
    private final ExoPlayer player;
    /** listeners: a() adds one. */
    public final ListenerSet l = new ListenerSet();
    /** audioFocusManager. */
    public final AudioFocusManager y = new AudioFocusManager();
    /** playbackInfo, as E() last read it. */
    public final PlaybackInfo V = new PlaybackInfo();

    public g0_2(r_2 builder) {
        player = builder.build();
    }

    public final class ListenerSet {
        public void a(Player.Listener listener) {
            player.addListener(listener);
        }
    }

    /** The wrapped player handles audio focus itself, so every request may play. */
    public static final class AudioFocusManager {
        /** updateAudioFocus: the player command, 1 = play when ready. */
        public int e(int playbackState, boolean playWhenReady) {
            return 1;
        }
    }

    public static final class PlaybackInfo {
        /** playbackState. */
        public int e = Player.STATE_IDLE;
        /** playbackSuppressionReason. */
        public int n;
        /** positionUs. */
        public long s;
    }

    /** verifyApplicationThread; the callers read V right after it, so it reads V afresh. */
    public void E() {
        V.e = player.getPlaybackState();
        V.n = player.getPlaybackSuppressionReason();
        V.s = player.getCurrentPosition() * 1000;
    }

    public void verifyThread() {
        E();
    }

    /** updatePlayWhenReady. */
    public void A(int playerCommand, int reason, boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    /** getPlayWhenReady. */
    public boolean n() {
        return player.getPlayWhenReady();
    }

    /** stopInternal. */
    public void z(ExoPlaybackException error) {
        player.stop();
    }

    /** prepare. */
    public void t() {
        player.prepare();
    }

    public void prepare() {
        player.prepare();
    }

    /** release. */
    public void u() {
        player.release();
    }

    /** removeListener. */
    public void v(Player.Listener listener) {
        player.removeListener(listener);
    }

    /** setVolume. */
    public void y(float volume) {
        player.setVolume(volume);
    }

    /** setMediaItems. */
    @Override
    public void b(List<c0_2> mediaItems) {
        List<MediaItem> items = new ArrayList<>();
        for (c0_2 item : mediaItems) {
            items.add(item.toMediaItem());
        }
        player.setMediaItems(items);
    }

    @Override
    public void seekToItem(int mediaItemIndex, boolean isRepeatingCurrentItem) {
        if (mediaItemIndex != C.INDEX_UNSET) {
            player.seekToDefaultPosition(mediaItemIndex);
        }
    }

    public MediaTimeline getTimeline() {
        return new MediaTimeline(player.getCurrentTimeline());
    }

    public int getCurrentIndex() {
        return player.getCurrentMediaItemIndex();
    }
}
