package proto;

import java.io.OutputStream;
import java.util.Map;

import encoding.ObjectEncoder;

/**
 * Stands in for firebase-encoders-proto's ProtobufDataEncoderContext: the output stream and the
 * encoders that an ObjectEncoder writes through. The callers only make it and pass it on.
 */
public final class ProtoWriter {
    private final OutputStream output;
    private final Map objectEncoders;
    private final Map valueEncoders;
    private final ObjectEncoder fallbackEncoder;

    public ProtoWriter(OutputStream output, Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder) {
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }
}
