package uc;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.JobSupportKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Stands in for an R8-merged static holder of kotlin and kotlinx-coroutines functions under its
 * shrunk name.
 */
public final class u_2 {
    /** first: the flow's first value. */
    public static Object z(Flow flow, Continuation continuation) {
        return FlowKt.first(flow, continuation);
    }

    /** newCoroutineContext: the appended context on the original one. */
    public static CoroutineContext A(CoroutineContext original, CoroutineContext appended, boolean isNewCoroutine) {
        return CoroutineContextKt.newCoroutineContext(original, appended);
    }

    /** intercepted. */
    public static Continuation K(Continuation continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }

    /** createCoroutineUnintercepted(block, receiver, completion). */
    public static Continuation v(Object receiver, Continuation completion, Function2 block) {
        return IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion);
    }

    /** ensureActive. */
    public static void y(CoroutineContext context) {
        JobKt.ensureActive(context);
    }

    /** startUndispatchedOrReturn: runs block in this thread; its result, or COROUTINE_SUSPENDED. */
    public static Object b0(sd.t_2 coroutine, Object receiver, Function2 block) throws Throwable {
        Object result;
        try {
            result = block.invoke(receiver, coroutine);
        } catch (Throwable e) {
            result = new CompletedExceptionally(e, false);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        if (result == suspended) {
            return suspended;
        }
        Object state = coroutine.makeCompletingOnce$kotlinx_coroutines_core(result);
        if (state == JobSupportKt.COMPLETING_WAITING_CHILDREN) {
            return suspended;
        }
        if (state instanceof CompletedExceptionally) {
            throw ((CompletedExceptionally) state).cause;
        }
        return JobSupportKt.unboxState(state);
    }

    /** updateUndispatchedCompletion: no stand-in coroutine keeps thread state, so there is none. */
    public static nd.e2_2 e0(Continuation continuation, CoroutineContext context, Object oldValue) {
        return null;
    }

    /** convertDurationUnit. */
    public static long r(long value, md.c_2 sourceUnit, md.c_2 targetUnit) {
        return targetUnit.a.convert(value, sourceUnit.a);
    }
}
