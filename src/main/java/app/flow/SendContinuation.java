/*
 * Holds one reference field for a suspended call; resuming stores the result, sets label's sign
 * bit and calls uc.u_2.o with itself and two nulls.
 */
package app.flow;

public final class SendContinuation extends xc.c_2 {
    public Object result;
    public int label;
    public fd.o_2 ref;

    public SendContinuation(vc.e_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return uc.u_2.o(this, null, null);
    }
}
