package media;

import androidx.media3.common.C;

import java.util.UUID;

/** Stands in for the DRM scheme UUIDs of media3's C. */
public final class DrmSchemes {
    public static final UUID playReadyUuid = C.PLAYREADY_UUID;
    public static final UUID widevineUuid = C.WIDEVINE_UUID;
}
