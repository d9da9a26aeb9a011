package ub;

import android.content.Context;

/**
 * Stands in for an R8-merged lambda class of firebase-common under its shrunk name: kind 0 is
 * LibraryVersionComponent.fromContext's factory (the version extractor given the context), kind 1
 * is ComponentMonitor's factory (the component's own factory).
 */
public final class d_2 implements qa.e_2 {
    private final String name;
    private final Object captured;
    private final int kind;

    public d_2(String name, Object captured, int kind) {
        this.name = name;
        this.captured = captured;
        this.kind = kind;
    }

    @Override
    public Object l(bb.c_2 container) {
        if (kind == 0) {
            return new a_2(name, ((fa.b_2) captured).a(container.a(Context.class)));
        }
        return ((qa.b_2) captured).f.l(container);
    }
}
