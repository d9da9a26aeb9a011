package nd;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Stands in for kotlinx-coroutines' CompletionHandler under its shrunk name. */
public interface h1_2 extends Function1<Throwable, Unit> {
}
