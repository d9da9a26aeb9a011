/*
 * Supplies a Random by casting whatever implStorage.get() returns; a non-Random value throws
 * ClassCastException.
 */
package app.random;

import java.util.Random;

import timer.TimerLayoutHolder;

public final class ThreadLocalRandomProvider extends app.random.RandomProvider {
  public final TimerLayoutHolder implStorage = new TimerLayoutHolder(6);

  @Override
  public final java.util.Random getRandom() {
    return (Random) implStorage.get();
  }
}
