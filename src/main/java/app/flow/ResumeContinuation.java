/*
 * Holds a SlotEmitter and a slot for a suspended call; resuming stores the result and re-enters
 * uc.u_2.z with itself.
 */
package app.flow;

public final class ResumeContinuation extends xc.c_2 {
	public Object result;
	public int label;
	public SlotEmitter emitter;
	public fd.o_2 slot;

    public ResumeContinuation(vc.e_2 continuation) {
        super(continuation);
    }

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// -2147483648 is Integer.MIN_VALUE, the sign bit.
		this.label |= -2147483648;
		return uc.u_2.z(null, this);
	}
}
