package u1;

import android.content.Context;

import androidx.media3.common.AudioAttributes;
import androidx.media3.exoplayer.ExoPlayer;

import media.AudioSink;

/**
 * Stands in for media3's ExoPlayer.Builder under its shrunk name: the callers set its fields
 * directly, and build() hands them on to a real ExoPlayer.Builder.
 */
public final class r_2 {
    private final Context context;
    /** mediaSourceFactorySupplier. */
    public p_2 d;
    /** audioAttributes. */
    public AudioSink k;
    /** handleAudioFocus. */
    public boolean l;
    /** buildCalled. */
    public boolean t;

    public r_2(Context context) {
        this.context = context;
    }

    public ExoPlayer build() {
        ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
        if (d != null) {
            builder.setMediaSourceFactory(((e2.r_2) d.get()).factory());
        }
        builder.setAudioAttributes(k != null ? k.audioAttributes : AudioAttributes.DEFAULT, l);
        return builder.build();
    }
}
