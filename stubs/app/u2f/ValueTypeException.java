package app.u2f;

/** Stands in for play-services-fido's ChannelIdValue.UnsupportedChannelIdValueTypeException (fido is not served). */
public final class ValueTypeException extends Exception {
    public ValueTypeException(String message) {
        super(message);
    }
}
