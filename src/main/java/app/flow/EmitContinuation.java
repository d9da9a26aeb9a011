/*
 * Holds a suspended emit call's state; resuming stores the result and calls the owner's emit with
 * a null value and itself.
 */
package app.flow;

public final class EmitContinuation extends xc.c_2 {
    public Object result;
    public int label;
    public final qd.h_2 owner;
    public qd.h_2 instance;

    public EmitContinuation(qd.h_2 owner, vc.e_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
