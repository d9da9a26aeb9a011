/*
 * Holds a suspended collect call's state; resuming re-enters the owner's collect with a null
 * emitter and this object.
 */
package app.flow;

public final class CollectContinuation extends xc.c_2 {
    public Object result;
    public int label;
    public final qd.e_2 owner;
    public qd.e_2 instance;
    public Emitter collector;

    public CollectContinuation(qd.e_2 owner, vc.e_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in the sign bit keeps label's lower bits.
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
