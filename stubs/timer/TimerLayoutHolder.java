package timer;

import java.util.Random;

/**
 * Stands in for an R8-merged ThreadLocal subclass under its shrunk name; kind 6, the only one its
 * caller makes, gives each thread its own java.util.Random.
 */
public final class TimerLayoutHolder extends ThreadLocal<Object> {
    public TimerLayoutHolder(int kind) {
    }

    @Override
    protected Object initialValue() {
        return new Random();
    }
}
