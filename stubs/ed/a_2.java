package ed;

import kotlin.jvm.functions.Function0;

/** Stands in for kotlin's Function0 under its shrunk name. */
public interface a_2<T> extends Function0<T> {
}
