package media;

import androidx.media3.common.Format;

/** Stands in for media3's Format as media3's spatializer check reads it (merged into DismissHelper); it copies the real one. */
public final class StreamFormat {
    public final String mimeType;
    public final int channelCount;
    public final int sampleRate;

    public StreamFormat(Format format) {
        this.mimeType = format.sampleMimeType;
        this.channelCount = format.channelCount;
        this.sampleRate = format.sampleRate;
    }
}
