package nd;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CopyableThreadContextElement;

/**
 * Stands in for an R8-merged lambda class of kotlinx-coroutines under its shrunk name: c is the fold
 * of hasCopyableElements.
 */
public final class x_2 {
    public static final Function2<Object, CoroutineContext.Element, Object> c =
            (result, element) -> (Boolean) result || element instanceof CopyableThreadContextElement;
}
