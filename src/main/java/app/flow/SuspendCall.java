/*
 * Holds a suspended call's state with a collector field; resuming stores the result, sets label's
 * sign bit and calls the target's collect with a null argument and itself.
 */
package app.flow;

public final class SuspendCall extends xc.c_2 {
    public Object result;
    public rd.h_2 collector;
    public final w0.y_2 target;
    public int label;

    public SuspendCall(w0.y_2 target, vc.e_2 continuation) {
        super(continuation);
        this.target = target;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.target.collect(null, this);
    }
}
