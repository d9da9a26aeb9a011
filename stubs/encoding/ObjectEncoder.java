package encoding;

import proto.ProtoWriter;

/** Stands in for firebase-encoders' ObjectEncoder: an Encoder that writes through a ProtoWriter. */
public interface ObjectEncoder<T> extends Encoder<T, ProtoWriter> {
}
