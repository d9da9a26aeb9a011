package sd;

import java.util.Collection;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.internal.CoroutineExceptionHandlerImplKt;

/** Stands in for kotlinx-coroutines' CoroutineExceptionHandlerImpl under its shrunk name. */
public final class f_2 {
    /** platformExceptionHandlers. */
    public static final Collection<CoroutineExceptionHandler> a = CoroutineExceptionHandlerImplKt.getPlatformExceptionHandlers();
}
