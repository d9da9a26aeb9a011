package threading;

/** Stands in for the failure message supplier that Crashlytics' thread check takes. */
public final class CheckMode {
    public static final CheckMode mode = new CheckMode();
}
