package n1;

import androidx.media3.common.text.Cue;

import com.google.common.base.Function;

/**
 * Stands in for an R8-merged lambda class of media3 under its shrunk name; kind 10 is Cue::toBundle,
 * the only kind callers make.
 */
public final class m_2 implements Function<Object, Object> {
    public m_2(int kind) {
    }

    @Override
    public Object apply(Object input) {
        return ((Cue) input).toBundle();
    }
}
