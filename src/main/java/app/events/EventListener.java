/*
 * Callback that receives a named event with its origin and parameter bundle.
 */
package app.events;

import android.os.Bundle;

public interface EventListener {
  void onEvent(
          String origin,
          String name,
          Bundle parameters
  );
}
