package proto;

import java.io.OutputStream;
import java.util.Map;

import encoding.ObjectEncoder;

/**
 * Stands in for firebase-encoders-proto's ProtobufDataEncoderContext, made from the output stream and
 * the encoders that an ObjectEncoder writes through. The callers only make it and pass it on.
 */
public final class ProtoWriter {
    public ProtoWriter(OutputStream output, Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder) {
    }
}
