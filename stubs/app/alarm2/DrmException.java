package app.alarm2;

import java.io.IOException;

/** Stands in for media3's MediaDrmCallbackException, thrown by the DRM requests merged into DismissHelper. */
public final class DrmException extends IOException {
    public DrmException(Throwable cause) {
        super(cause);
    }
}
