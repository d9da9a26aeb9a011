/*
 * Holds a volatile _state updated atomically through a static updater, which finds the field by
 * name, so renaming it fails at class load.
 */
package app.flow;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class StateHolder extends rd.c_2 {
    public static final AtomicReferenceFieldUpdater stateUpdater
            = AtomicReferenceFieldUpdater.newUpdater(StateHolder.class, Object.class, "_state");

    private volatile Object _state;
}
