package vc;

import kotlin.coroutines.CoroutineContext;

/** Stands in for kotlin's CoroutineContext under its shrunk name. */
public interface k_2 extends CoroutineContext {
}
