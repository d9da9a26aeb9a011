package app.u2f;

/** Stands in for play-services-fido's ProtocolVersion.UnsupportedProtocolException (fido is not served). */
public final class ProtocolVersionException extends Exception {
    public ProtocolVersionException(String version) {
        super("Protocol version " + version + " not supported");
    }
}
