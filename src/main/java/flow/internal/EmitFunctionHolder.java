/*
 * Exposes EmitFunctionReference.instance as a Function3; the TypeIntrinsics call checks arity 3
 * before it is stored.
 */
package flow.internal;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.TypeIntrinsics;

public abstract class EmitFunctionHolder {
    public static final Function3 emitFunction;

    static {
        EmitFunctionReference reference = EmitFunctionReference.instance;
        TypeIntrinsics.beforeCheckcastToFunctionOfArity(reference, 3);
        emitFunction = reference;
    }
}
