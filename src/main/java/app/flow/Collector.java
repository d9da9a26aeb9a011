/*
 * Declares collect, which takes an Emitter and a continuation and returns an Object.
 */
package app.flow;

public interface Collector {
	public Object collect(Emitter emitter, vc.e_2 continuation);
}
