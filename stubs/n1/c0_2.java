package n1;

import androidx.media3.common.MediaItem;

/**
 * Stands in for media3's MediaItem under its shrunk name, made through its private constructor
 * as MediaItem.Builder.build() does; toMediaItem() gives the real one (id, uri and MIME type, the
 * only parts the callers set).
 */
public final class c0_2 {
    /** Read by the callers only as the inlined builder's first step; its value is unused. */
    public static int g;

    private final String mediaId;
    private final y_2 localConfiguration;

    public c0_2(String mediaId, t_2 clippingConfiguration, y_2 localConfiguration, x_2 liveConfiguration,
            f0_2 mediaMetadata, z_2 requestMetadata) {
        this.mediaId = mediaId;
        this.localConfiguration = localConfiguration;
    }

    public MediaItem toMediaItem() {
        MediaItem.Builder builder = new MediaItem.Builder().setMediaId(mediaId);
        if (localConfiguration != null) {
            builder.setUri(localConfiguration.uri).setMimeType(localConfiguration.mimeType);
        }
        return builder.build();
    }
}
