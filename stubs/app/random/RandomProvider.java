package app.random;

/**
 * Stands in for kotlin-stdlib's AbstractPlatformRandom under its shrunk name: a kotlin Random that
 * draws from the java.util.Random that getRandom gives.
 */
public abstract class RandomProvider extends kotlin.random.Random {
    public abstract java.util.Random getRandom();

    @Override
    public int nextBits(int bitCount) {
        return bitCount == 0 ? 0 : getRandom().nextInt() >>> (32 - bitCount);
    }
}
