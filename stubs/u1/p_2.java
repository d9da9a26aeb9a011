package u1;

import com.google.common.base.Supplier;

/**
 * Stands in for an R8-merged media3 supplier lambda (u1.p_2): kind 0 supplies the object it was
 * made with, as ExoPlayer.Builder.setMediaSourceFactory stores it.
 */
public final class p_2 implements Supplier<Object> {
    private final Object a;

    public p_2(Object a, int b) {
        this.a = a;
    }

    @Override
    public Object get() {
        return a;
    }
}
