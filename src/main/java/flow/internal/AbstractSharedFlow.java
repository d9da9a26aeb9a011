/*
 * Base state for shared flows: a slot array plus two int counters kept by subclasses.
 */
package flow.internal;

import kotlinx.coroutines.flow.SharedFlowSlot;

public abstract class AbstractSharedFlow {
    public SharedFlowSlot[] slots;

    public int slotCount;

    public int nextIndex;
}
