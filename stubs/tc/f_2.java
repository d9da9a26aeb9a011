package tc;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** Stands in for kotlin's SynchronizedLazyImpl under its shrunk name; it wraps kotlin's lazy. */
public final class f_2<T> implements Lazy<T>, Serializable {
    private final Lazy<T> lazy;

    public f_2(Function0<? extends T> initializer) {
        lazy = LazyKt.lazy(initializer);
    }

    @Override
    public T getValue() {
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return lazy.isInitialized();
    }
}
