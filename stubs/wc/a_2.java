package wc;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** Stands in for kotlin's CoroutineSingletons under its shrunk name, as far as callers name it. */
public final class a_2 {
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();
}
