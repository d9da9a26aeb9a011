package flow.internal;

import kotlin.jvm.functions.Function3;

import app.common.AlarmHolder;

public abstract class EmitFunctionHolder {
    public static final Function3 emitFunction;

    static {
        EmitFunctionReference reference = EmitFunctionReference.instance;
        // Checks that the reference takes three arguments before it is stored in the shared field.
        AlarmHolder.requireArity(3, reference);
        emitFunction = reference;
    }
}
