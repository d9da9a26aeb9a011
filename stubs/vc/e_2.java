package vc;

import kotlin.coroutines.Continuation;

/** Stands in for kotlin's Continuation under its shrunk name. */
public interface e_2 extends Continuation<Object> {
}
