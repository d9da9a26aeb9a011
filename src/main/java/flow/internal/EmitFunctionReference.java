/*
 * A function reference to FlowCollector.emit with arity 3. Its invoke takes a collector, a value
 * and a continuation, calls emit and returns whatever emit returns.
 */
package flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlinx.coroutines.flow.FlowCollector;

public final class EmitFunctionReference extends FunctionReferenceImpl implements Function3 {

    /**
     * The signature string describes emit taking an Object and a Continuation and returning an
     * Object.
     */
    public static final EmitFunctionReference instance =
            new EmitFunctionReference(3, FlowCollector.class, "emit",
                    "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    public EmitFunctionReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        FlowCollector p1 = (FlowCollector) obj;
        return p1.emit(obj2, (Continuation) obj3);
    }
}
