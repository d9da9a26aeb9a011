package l6;

/** Stands in for Google Mobile Ads' LoadAdError (play-services-ads is not served). */
public class LoadAdError {
    /** The error code. */
    public final int code;
    /** The error message. */
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
