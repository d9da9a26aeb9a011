package xc;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Stands in for kotlin's ContinuationImpl (the base of suspend-function continuations) under its shrunk name. */
public abstract class c_2 extends ContinuationImpl implements vc.e_2 {
    public c_2(vc.e_2 completion) {
        super(completion);
    }
}
