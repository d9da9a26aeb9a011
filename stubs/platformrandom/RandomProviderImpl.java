package platformrandom;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import app.random.RandomProvider;

/** Stands in for kotlin-stdlib's PlatformThreadLocalRandom under its shrunk name: the thread's ThreadLocalRandom. */
public final class RandomProviderImpl extends RandomProvider {
    @Override
    public Random getRandom() {
        return ThreadLocalRandom.current();
    }
}
