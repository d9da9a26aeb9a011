package util;

import androidx.media3.common.util.Util;

/** Stands in for media3's Util under the name DismissHelper uses (MusicPlayerHandler had its shrunk name q1.y_2). */
public final class BuildInfo {
    /** SDK_INT. */
    public static final int a = Util.SDK_INT;

    public static int getAudioTrackChannelConfig(int channelCount) {
        return Util.getAudioTrackChannelConfig(channelCount);
    }

    /** fromUtf8Bytes: the request data is already base64 text. */
    public static String toBase64(byte[] data) {
        return Util.fromUtf8Bytes(data);
    }
}
