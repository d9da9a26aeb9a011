/*
 * Holds a suspended collect call's state, with fields for a StateHolder, a value, a channel and an
 * Emitter; resuming re-enters the owner's collect.
 */
package app.flow;

public final class PipeContinuation extends xc.c_2 {
    public final qd.n_2 owner;
    public qd.n_2 instance;
    public StateHolder state;
    public Object value;
    public nd.d1_2 channel;
    public Emitter collector;

    public Object result;
    public int label;

    public PipeContinuation(qd.n_2 owner, vc.e_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit of label changes.
        this.label |= Integer.MIN_VALUE;
        return owner.collect(null, this);
    }
}
