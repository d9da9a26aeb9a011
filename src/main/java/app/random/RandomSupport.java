package app.random;

public abstract class RandomSupport {
  public static final RandomHelper defaultHelper = new RandomHelper();

  /**
   * Chosen once, at class initialization, and never changed afterwards.
   */
  public static final RandomProvider randomImpl;
  static {
    // The platform implementation is used from API 34 on, or when the version is unknown
    Integer sdkInt = platform.BuildVersion.sdkInt;
    randomImpl = sdkInt != null && sdkInt.intValue() < 34 ? new ThreadLocalRandomProvider() : new platformrandom.RandomProviderImpl();
  }
}
