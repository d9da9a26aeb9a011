/*
 * Declares emit: one value plus a continuation in, an Object out.
 */
package app.flow;

public interface Emitter {
	public Object emit(Object value, vc.e_2 continuation);
}
