package flow.internal;

import app.internal.Symbol;

public abstract class NullSymbolHolder {
    /**
     * One shared instance, labelled "NULL", for all users of this holder.
     */
    public static final Symbol nullSymbol = new Symbol("NULL");
}
