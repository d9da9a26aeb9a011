/*
 * Fold function that checks an emission context against the collector's collectContext. For a Job
 * it climbs past t_2 parents and throws IllegalStateException unless it reaches the collecting
 * job. Any other element must be the very same object stored under its key, or the count becomes
 * Integer.MIN_VALUE. Folding from 0 over three matching elements returns 3.
 */
package flow.internal;

import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.internal.SafeCollector;

import sd.t_2;

public final class ContextInvariantCheck extends Lambda implements Function2 {
    public final SafeCollector safeCollector;

    public ContextInvariantCheck(SafeCollector safeCollector) {
        super(2);
        this.safeCollector = safeCollector;
    }

    @Override public Object invoke(Object obj, Object obj2) {
        int i = ((Number) obj).intValue();
        Element it = (Element) obj2;
        Key<?> key = it.getKey();
        Element ctxElement = safeCollector.collectContext.get(key);
        // Job elements need not be identical: a t_2 job whose chain of t_2 parents leads to the
        // collecting job is accepted.
        if (key == Job.Key) {
            Job collectJob = (Job) ctxElement;
            Job emissionParent = (Job) it;
            // Walk up through t_2 parents until the collecting job or another kind of job is reached
            while (true) {
                if (emissionParent == null) {
                    break;
                }
                if (emissionParent == collectJob || !(emissionParent instanceof t_2)) {
                    break;
                }
                emissionParent = emissionParent.getParent();
            }
            // Stopping at null, or at any job that is not t_2 and not collectJob, ends here with
            // the error.
            if (emissionParent != collectJob) {
                throw new IllegalStateException("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                        + emissionParent + ", expected child of " + collectJob
                        + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'");
            }
            // The job counts as a match only when the collect context has a job.
            return collectJob != null ? i + 1 : i;
        }
        // A single mismatch sets the count to Integer.MIN_VALUE, and later increments cannot lift
        // it back to a plausible count.
        if (it != ctxElement) {
            i = Integer.MIN_VALUE;
        } else {
            i++;
        }
        return i;
    }
}
