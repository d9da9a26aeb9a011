package app.codec;

/**
 * Stands in for media3's AsynchronousMediaCodecAdapter.createThreadName (private in media3): the prefix
 * followed by the track type's name.
 */
public final class ThreadNames {
    public static String buildName(int trackType, String prefix) {
        StringBuilder builder = new StringBuilder(prefix);
        if (trackType == 1) {
            builder.append("Audio");
        } else if (trackType == 2) {
            builder.append("Video");
        } else {
            builder.append("Unknown(").append(trackType).append(")");
        }
        return builder.toString();
    }
}
