package buffers;

/**
 * Stands in for flatbuffers' Utf8 (flatbuffers-java is not on the class path) as app.flatbuffers.FlatTableBase
 * names it: instance is its shared default, made on first use.
 */
public class ByteBufferHolder {
    public static ByteBufferHolder instance;
}
