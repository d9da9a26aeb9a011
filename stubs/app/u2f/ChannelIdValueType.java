package app.u2f;

/** Stands in for play-services-fido's ChannelIdValue.ChannelIdValueType (fido is not served): what a channel id value holds, by its code. */
public enum ChannelIdValueType {
    ABSENT(0),
    STRING(1),
    OBJECT(2);

    public final int code;

    ChannelIdValueType(int code) {
        this.code = code;
    }
}
