/*
 * Mutable holder for one object reference, null until assigned.
 */
package app.ads;

public final class ValueHolder {
    public Object value;
}
