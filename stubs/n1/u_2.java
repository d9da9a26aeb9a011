package n1;

import android.net.Uri;

import java.util.UUID;

/** Stands in for media3's MediaItem.DrmConfiguration.Builder under its shrunk name. */
public final class u_2 {
    /** scheme. */
    public UUID a;
    /** licenseUri. */
    public Uri b;
}
