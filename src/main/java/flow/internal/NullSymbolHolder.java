/*
 * Holds one shared Symbol named "NULL", a marker object distinct from Java null.
 */
package flow.internal;

import kotlinx.coroutines.internal.Symbol;

public abstract class NullSymbolHolder {
    public static final Symbol nullSymbol = new Symbol("NULL");
}
