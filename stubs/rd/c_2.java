package rd;

/**
 * Stands in for kotlinx-coroutines' AbstractSharedFlowSlot under its shrunk name (the base of
 * app.flow.StateHolder); its two abstract members are not named by any caller.
 */
public abstract class c_2 {
}
