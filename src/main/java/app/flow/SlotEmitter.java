package app.flow;

/**
 * Emitter that keeps only the first value it receives.
 */
public final class SlotEmitter implements Emitter {
	public final fd.o_2 slot;

	public SlotEmitter(fd.o_2 slot) {
		this.slot = slot;
	}

	@Override
	public final Object emit(Object value, vc.e_2 continuation) {
		// Store the value in the slot and abort the collection
		slot.a = value;
		throw new kotlinx.coroutines.flow.internal.AbortFlowException(this);
	}
}
