package tc;

import kotlin.Unit;

/** Stands in for kotlin's Unit under its shrunk name. */
public final class i_2 {
    /** Unit.INSTANCE. */
    public static final Unit a = Unit.INSTANCE;
}
