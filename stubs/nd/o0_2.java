package nd;

import kotlinx.coroutines.DisposableHandle;

/** Stands in for kotlinx-coroutines' DisposableHandle under its shrunk name. */
public interface o0_2 extends DisposableHandle {
}
