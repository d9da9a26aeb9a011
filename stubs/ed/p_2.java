package ed;

import kotlin.jvm.functions.Function2;

/** Stands in for kotlin's Function2 under its shrunk name. */
public interface p_2 extends Function2<Object, Object, Object> {
}
