package app.u2f;

/** Stands in for play-services-fido's u2f ProtocolVersion (fido is not served): the U2F protocol version by its name. */
public enum ProtocolVersion {
    UNKNOWN("UNKNOWN"),
    V1("U2F_V1"),
    V2("U2F_V2");

    public final String value;

    ProtocolVersion(String value) {
        this.value = value;
    }

    /** The version named, UNKNOWN for null. */
    public static ProtocolVersion fromString(String value) throws ProtocolVersionException {
        if (value == null) {
            return UNKNOWN;
        }
        for (ProtocolVersion version : values()) {
            if (value.equals(version.value)) {
                return version;
            }
        }
        throw new ProtocolVersionException(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
